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
    /**
     * Prefers the Play Store app. When it is not installed, this opens the web store page instead.
     */
    public static void goToGooglePlay(Context mContext, String packageName) {
        if (isAvailable(mContext, "com.android.vending")) {
            try {
                final String marketUrl = "market://details?id=" + packageName;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                // Pinning the package makes the market URI open in the Play Store and not in some
                // other handler.
                intent.setPackage("com.android.vending");
                // Needed when mContext is not an Activity, because starting an activity from
                // another context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            final String myMarketUrl = "https://play.google.com/store/apps/details?id=" + packageName;
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(myMarketUrl)));
        }

    }

    public static void goToPrivacyPolicy(Context mContext) {
        String url = "https://privacy.example/policy/";
        Uri packageUri = Uri.parse(url);
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, packageUri));
    }

    /*
     * initialize banner ads
     * */
    public static void initBannerAD(View v) {

        // v must contain an AdView with id adView. The view is made visible only once an ad has
        // loaded.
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
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(pkgName))
                return true;
        }
        return false;
    }

    private static boolean isRatingAboveFourStar(RatingBar ratingBar) {
        // The test is strictly greater, so a 4.0 rating does not open the store and only ratings
        // above 4 do.
        return ratingBar.getRating() > 4.0;
    }

    /**
     * This defaults to true, so the dialog keeps qualifying until neverShowRatingDialog stores
     * false.
     */
    public static boolean isShowRatingDialog(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("customSetting", Context.MODE_PRIVATE);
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

    /**
     * Rate, Cancel and back or outside cancel all store false, so showRateDialog shows this dialog
     * only once.
     */
    public static void showRatingDialog(Context ctx) {
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_rate, null);

        RatingBar ratingBar = dialogView.findViewById(R.id.rating_bar);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx, R.style.RateDialogTheme);
        alertDialog.setTitle(" ");
        alertDialog.setView(dialogView);
        alertDialog.setPositiveButton("Rate Me", (dialog, which) -> {
            if (isRatingAboveFourStar(ratingBar)) {
                neverShowRatingDialog(ctx);
                goToGooglePlay(ctx, App.getInstance().getPackageName());
            }
            neverShowRatingDialog(ctx);

        });

        alertDialog.setNegativeButton("Cancel", (dialog, which) -> neverShowRatingDialog(ctx));

        alertDialog.setOnCancelListener(dialog -> neverShowRatingDialog(ctx));

        AlertDialog dialog = alertDialog.create();
        dialog.show();

    }

    /**
     * The title, message and target package all come from CheckUtils.getDefaultMusicUpdate(). A
     * forced update ends the activity when the user declines.
     */
    public static void showUpdateDialog(Activity mActivity) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity, R.style.RateDialogTheme);
        alertDialog.setTitle(CheckUtils.getDefaultMusicUpdate().getPromotionTitle());
        alertDialog.setMessage(CheckUtils.getDefaultMusicUpdate().getPromotionMsg());
        alertDialog.setPositiveButton("Go to Google Play", (dialog, which) -> goToGooglePlay(mActivity,
                CheckUtils.getDefaultMusicUpdate().getPromotionID()));
        alertDialog.setNegativeButton("Cancel", (dialog, which) -> {
            if (CheckUtils.getDefaultMusicUpdate().isForcedUpdate()) {
                mActivity.finish();
            }
        });
        alertDialog.setOnCancelListener(dialog -> {
            if (CheckUtils.getDefaultMusicUpdate().isForcedUpdate()) {
                mActivity.finish();
            }
        });
        AlertDialog dialog = alertDialog.create();
        // When the update is forced, back and outside taps do nothing. Cancel, which finishes the
        // activity, and the store button are then the only exits.
        dialog.setCancelable(!CheckUtils.getDefaultMusicUpdate().isForcedUpdate());
        dialog.show();

    }


}
