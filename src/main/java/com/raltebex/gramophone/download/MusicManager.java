/*
 * Gives the app one shared entry point to the NewPipe extractor for SoundCloud and YouTube
 * searches and audio stream lookups. init configures NewPipe with a downloader and the preferred
 * localization and content country, and should run before any search or lookup. Each request
 * creates a fresh MusicSearch or YTGetAudios and passes on only the service id, query or URL and
 * listener.
 */
package com.raltebex.gramophone.download;

import android.content.Context;

import com.raltebex.gramophone.ads.ApiConstants;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.ServiceList;

public class MusicManager {
    private MusicManager() {

    }

    /**
     * 单例管理数据
     */
    private static MusicManager instance = null;


    /**
     * Creates the one instance lazily, checking again under the class lock so two threads that
     * both pass the first check still create only one.
     */
    public static MusicManager getInstance() {
        if (instance == null) {
            synchronized (MusicManager.class) {
                if (instance == null)
                    instance = new MusicManager();
            }
        }
        return instance;
    }


    public void init(Context context) {
        NewPipe.init(DownloaderImpl.init(null), ApiConstants.getPreferredLocalization(context), ApiConstants.getPreferredContentCountry(context));
    }

    public void searchSound(String query, MusicSearch.onSearchListener onSearchListener) {
        // The service id selects which platform the shared search code queries; the YouTube
        // variant below differs only in this id.
        new MusicSearch().search(ServiceList.SoundCloud.getServiceId(), query, onSearchListener);
    }

    public void searchYT(String query, MusicSearch.onSearchListener onSearchListener) {
        new MusicSearch().search(ServiceList.YouTube.getServiceId(), query, onSearchListener);
    }

    public void getAudiosSound(String url, YTGetAudios.onAudiosListener onAudiosListener) {
        new YTGetAudios().getAudios(ServiceList.SoundCloud.getServiceId(), url, onAudiosListener);
    }

    public void getAudiosYT(String url, YTGetAudios.onAudiosListener onAudiosListener) {
        new YTGetAudios().getAudios(ServiceList.YouTube.getServiceId(), url, onAudiosListener);
    }

}
