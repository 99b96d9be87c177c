package com.raltebex.gramophone.ads;

import android.content.Context;

import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;

/**
 * Keys, hosts and locale settings shared by the online sources.
 */
public class ApiConstants {
    public static final String SOUNDCLOUD_KEY = "YOUR_SOUNDCLOUD_CLIENT_ID";
    /**
     * Host of the rilds search page; getRildsTrackList appends the path.
     */
    public static String RILDS_BASE_URL = "https://rilds.com";
    /**
     * ISO code of the SIM or network country, set when the app starts.
     */
    public static String countryISO = "";

    public static Localization getPreferredLocalization(Context context) {
        return new Localization(context.getResources().getConfiguration().locale.getLanguage());
    }

    public static ContentCountry getPreferredContentCountry(Context context) {
        return new ContentCountry(context.getResources().getConfiguration().locale.getCountry());
    }
}
