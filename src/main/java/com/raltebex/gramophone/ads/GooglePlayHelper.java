/*
 * Static helpers that open the Play Store or a policy web page, load a banner ad into a view, and
 * show rating and update dialogs. The rating dialog is gated by a boolean in the private
 * customSetting preferences: it stays true until the user closes the dialog in any way, after
 * which showRateDialog shows nothing and returns false. The update dialog takes its title,
 * message, target package and forced flag from CheckUtils.getDefaultMusicUpdate(), and when the
 * update is forced the user can leave it only by going to the store or by finishing the activity.
 */
package com.raltebex.gramophone.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.raltebex.gramophone.App;
import com.raltebex.gramophone.R;
import com.raltebex.gramophone.xxtea.CheckUtils;

import java.util.List;

public class GooglePlayHelper {
    public static void goToGooglePlay(Context context, String packageName) {
        // Uses the store app only when the com.android.vending package is installed; otherwise it
        // opens the web store page in whatever app handles the https link.
        if (isAvailable(context, "com.android.vending")) {
            try {
                final String marketUrl = "market://details?id=" + packageName;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                intent.setPackage("com.android.vending");
                // Needed when context is not an Activity, because starting an activity from
                // another context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // This start has neither the new-task flag nor a catch, so a non-Activity context or
            // the lack of any app for the link raises an exception to the caller.
            final String storePageUrl = "https://play.google.com/store/apps/details?id=" + packageName;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePageUrl)));
        }

    }

    public static void goToPrivacyPolicy(Context context) {
        String url = "https://privacy.example/policy/";
        Uri policyUri = Uri.parse(url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, policyUri));
    }

    /*
     * initialize banner ads
     * */
    public static void initBannerAD(View v) {

        // Expects v to hold a view with id adView; the banner is set visible only after an ad
        // loads, so until then it keeps its layout visibility.
        AdView mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Check whether the application is installed
     *
     * @param context The Application's context
     * @param pkgName Package name of the application
     * @return True if application is available
     */
    private static boolean isAvailable(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        // Scans every installed package and compares names case-insensitively, returning on the
        // first match.
        for (int i = 0; i < packages.size(); i++) {
            if (packages.get(i).packageName.equalsIgnoreCase(pkgName))
                return true;
        }
        return false;
    }

    private static boolean isRatingAboveFourStar(RatingBar ratingBar) {
        // The comparison is strict, so a rating of exactly 4.0 does not count.
        return ratingBar.getRating() > 4.0;
    }

    public static boolean isShowRatingDialog(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("customSetting", Context.MODE_PRIVATE);
        // Defaults to true, so the dialog is offered until neverShowRatingDialog writes false.
        return prefs.getBoolean("isShowRatingDialog", true);
    }

    public static boolean showRateDialog(Context context) {
        if (isShowRatingDialog(context)) {
            showRatingDialog(context);
            return true;
        }
        return false;

    }

    public static void neverShowRatingDialog(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("customSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isShowRatingDialog", false);
        editor.apply();
    }

    public static void showRatingDialog(Context ctx) {
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_rate, null);

        RatingBar ratingBar = dialogView.findViewById(R.id.rating_bar);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.RateDialogTheme);
        builder.setTitle(" ");
        builder.setView(dialogView);
        // A rating above four opens the store page for this app's own package; either button and a
        // cancel all store the flag, so the dialog is seen only once whatever the rating.
        builder.setPositiveButton("Rate Me", (dialog, which) -> {
            if (isRatingAboveFourStar(ratingBar)) {
                neverShowRatingDialog(ctx);
                goToGooglePlay(ctx, App.getInstance().getPackageName());
            }
            neverShowRatingDialog(ctx);

        });

        builder.setNegativeButton("Cancel", (dialog, which) -> neverShowRatingDialog(ctx));

        builder.setOnCancelListener(dialog -> neverShowRatingDialog(ctx));

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    public static void showUpdateDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.RateDialogTheme);
        builder.setTitle(CheckUtils.getDefaultMusicUpdate().getPromotionTitle());
        builder.setMessage(CheckUtils.getDefaultMusicUpdate().getPromotionMsg());
        builder.setPositiveButton("Go to Google Play", (dialog, which) -> goToGooglePlay(activity,
                CheckUtils.getDefaultMusicUpdate().getPromotionID()));
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            if (CheckUtils.getDefaultMusicUpdate().isForcedUpdate()) {
                activity.finish();
            }
        });
        builder.setOnCancelListener(dialog -> {
            if (CheckUtils.getDefaultMusicUpdate().isForcedUpdate()) {
                activity.finish();
            }
        });
        AlertDialog dialog = builder.create();
        // When the update is forced, back presses and outside taps cannot close the dialog, so
        // only the buttons remain, and Cancel then finishes the activity.
        dialog.setCancelable(!CheckUtils.getDefaultMusicUpdate().isForcedUpdate());
        dialog.show();

    }


}
