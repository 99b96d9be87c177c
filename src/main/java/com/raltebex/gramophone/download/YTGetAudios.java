/*
 * Asks a NewPipe service for the audio stream URLs of one page on a new thread, wraps each URL in
 * a YTAudioBean, and posts the result or the failure to the main looper.
 */
package com.raltebex.gramophone.download;

import android.os.Handler;
import android.os.Looper;

import org.schabi.newpipe.extractor.NewPipe;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves a track page URL to its audio streams off the main thread and reports on the main
 * thread.
 */
public class YTGetAudios {

    public interface onAudiosListener {
        void onError();

        void onSuccess(List<YTAudioBean> list);
    }

    public void getAudios(int serviceId, String url, onAudiosListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                List<YTAudioBean> audios = new ArrayList<>();
                // The beans keep the order in which the service returns the URLs.
                for (String streamUrl : NewPipe.getService(serviceId).getAudioStreamUrls(url)) {
                    YTAudioBean bean = new YTAudioBean();
                    bean.url = streamUrl;
                    audios.add(bean);
                }
                // An empty result still arrives through onSuccess with an empty list, because this
                // listener has no empty callback.
                handler.post(() -> listener.onSuccess(audios));
            } catch (Exception e) {
                // Any exception ends in onError, and no partial list is delivered.
                e.printStackTrace();
                handler.post(listener::onError);
            }
        }).start();
    }
}
