package com.raltebex.gramophone.xxtea;

import android.content.Context;
import android.text.TextUtils;

import com.raltebex.gramophone.ads.MusicUpdate;

public class CheckUtils {
    private static MusicUpdate musicUpdate;

    /**
     * The process-wide configuration, created with MusicUpdate's own defaults on first use.
     */
    public static MusicUpdate getDefaultMusicUpdate() {
        if (musicUpdate == null) {
            musicUpdate = new MusicUpdate();
        }
        return musicUpdate;
    }

    /**
     * True when the connection goes through a proxy, i.e. both a proxy host and port are set.
     */
    public static boolean isWifiProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port);
    }

    public static boolean isCountry_IN(String countryISO) {
        return "in".equalsIgnoreCase(countryISO);
    }
}
