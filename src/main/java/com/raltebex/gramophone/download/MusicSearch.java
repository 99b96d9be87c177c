/*
 * Runs a search of the given NewPipe service on a new thread and posts exactly one callback to the
 * main looper: onEmpty, onSuccess or onError.
 */
package com.raltebex.gramophone.download;

import android.os.Handler;
import android.os.Looper;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.util.List;

/**
 * Searches one NewPipe service off the main thread and reports on the main thread.
 */
public class MusicSearch {

    public interface onSearchListener {
        void onEmpty();

        void onError();

        void onSuccess(List<StreamInfoItem> list);
    }

    public void search(int serviceId, String query, onSearchListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Each call starts its own thread, and none can be cancelled, so a later search does not
        // stop an earlier one.
        new Thread(() -> {
            try {
                List<StreamInfoItem> items = NewPipe.getService(serviceId).search(query);
                // Both outcomes are posted so that listeners can update views.
                handler.post(() -> {
                    if (items.isEmpty()) {
                        listener.onEmpty();
                    } else {
                        listener.onSuccess(items);
                    }
                });
            } catch (Exception e) {
                // Any exception, including one from getService, ends in onError.
                e.printStackTrace();
                handler.post(listener::onError);
            }
        }).start();
    }
}
