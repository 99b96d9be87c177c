package com.raltebex.gramophone.ads;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.raltebex.gramophone.App;
import com.raltebex.gramophone.R;
import com.raltebex.gramophone.ui.activities.MainActivity;
import com.raltebex.gramophone.ui.activities.base.AbsMusicServiceActivity;

public class SplashActivity extends AbsMusicServiceActivity {
    private final Handler handler = new Handler();

    /**
     * The Mobile Ads SDK is initialized before the first interstitial load request is sent.
     */
    private void initGoogleAd(){
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        App.getInterstitialAd().loadAd(new AdRequest.Builder().build());
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDrawUnderStatusbar();
        setContentView(R.layout.activity_splash);


        initGoogleAd();

        // Opens MainActivity after a fixed 3000 ms, whether or not the ad has loaded, unless the
        // splash is destroyed first. finish() keeps the splash off the back stack.
        handler.postDelayed(() -> {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }, 3000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }


}
