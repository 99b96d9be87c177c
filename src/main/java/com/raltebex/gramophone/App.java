package com.raltebex.gramophone;

import android.app.Application;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.InterstitialAd;
import com.raltebex.gramophone.ads.ApiConstants;
import com.raltebex.gramophone.download.MusicManager;

public class App extends Application {
    private static App app;
    private static InterstitialAd interstitialAd;
    /**
     * When set, searches always go to Jamendo and rewarded ads are not shown.
     */
    public boolean isDisable = false;

    public static App getInstance() {
        return app;
    }

    /**
     * The interstitial that SplashActivity loads.
     */
    public static InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        MusicManager.getInstance().init(this);
        // The SIM's country, else the network's; "" when the device has neither.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        ApiConstants.countryISO = TextUtils.isEmpty(telephonyManager.getSimCountryIso())
                ? telephonyManager.getNetworkCountryIso() : telephonyManager.getSimCountryIso();
    }
}
