package com.raltebex.gramophone;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. The base URLs are settings so a run can point them elsewhere.
 */
public class NetworkManager {
    public static String JAMENDO_BASE_URL = "https://api.jamendo.com/v3.0/";
    public static String QQ_BASE_URL = "https://c.y.qq.com/";
    public static String SOUNDCLOUD_BASE_URL = "https://api.soundcloud.com/";

    public static <T> T getJamendoRetrofit(Class<T> service) {
        return create(JAMENDO_BASE_URL, service);
    }

    public static <T> T getQQRetrofit(Class<T> service) {
        return create(QQ_BASE_URL, service);
    }

    public static <T> T getSoundCloudRetrofit(Class<T> service) {
        return create(SOUNDCLOUD_BASE_URL, service);
    }

    /**
     * Callbacks are delivered on the main looper, so they may touch views.
     */
    private static <T> T create(String baseUrl, Class<T> service) {
        Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(handler::post)
                .build()
                .create(service);
    }
}
