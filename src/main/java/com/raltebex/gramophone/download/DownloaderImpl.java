package com.raltebex.gramophone.download;

import org.schabi.newpipe.extractor.downloader.Downloader;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The HTTP client that NewPipe sends its requests through.
 */
public class DownloaderImpl extends Downloader {
    private final OkHttpClient client;

    private DownloaderImpl(OkHttpClient.Builder builder) {
        client = builder.build();
    }

    /**
     * A null builder means a default OkHttp client.
     */
    public static DownloaderImpl init(OkHttpClient.Builder builder) {
        return new DownloaderImpl(builder != null ? builder : new OkHttpClient.Builder());
    }

    /**
     * Returns the body of a GET; an answer other than 2xx throws.
     */
    @Override
    public String get(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().string();
        }
    }
}
