/*
 * Describes one search result as a serializable object whose public fields callers read and write
 * directly, with getters and setters for some of them. downloadStats starts at 0, the same value
 * as DL_INIT. hashCode depends on downloadUrl alone.
 */
package com.raltebex.gramophone.model;

import android.net.Uri;

import com.raltebex.gramophone.download.YTAudioBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchMusicBean implements Serializable {
    /**
     * Null-tolerant equality: two nulls match, and a null never equals a non-null value.
     */
    private static boolean equals(Object obj, Object other) {
        return obj == other || (obj != null && obj.equals(other));
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    public static final int DL_DOING = 1;
    public static final int DL_DONE = 2;
    public static final int DL_ERROR = 3;
    public static final int DL_INIT = 0;
    public static final int CHANNEL_JAMENDO = 1;
    public static final int CHANNEL_ARCHIVE = 2;
    public static final int CHANNEL_SOUND = 3;
    public static final int CHANNEL_Q = 4;
    public static final int CHANNEL_XM = 5;
    public static final int CHANNEL_BD = 6;

    public int channel;

    public String downloadUrl,downloadUrl1,downloadUrl2,downloadUrl3;
    public String listenUrl;
    public String location;
    public String error;
    public String artistName;
    public String image;
    public String title;
    public int id;
    public int duration;
    public int realduration;
    public int progress;
    public int downloadStats = 0;
    /**
     * Starts empty rather than null, so callers can add entries right away.
     */
    public List<YTAudioBean> ytlist = new ArrayList<>();

    public String getArtistName() {
        return artistName;
    }


    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getError() {
        return error;
    }

    public String getImage() {
        return image;
    }

    public String getListenUrl() {
        return listenUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Decodes percent-escapes first, then strips the listed reserved characters, so title "A/B"
     * with artist "C" gives "AB-C.mp3". A null title or artist appears as the text "null".
     */
    public String getValidFileName() {
        return Uri.decode(title + "-" + artistName + ".mp3").replaceAll("[:\\\\/*?\"<>|&#;]", "");
    }

    /**
     * Hashes downloadUrl through a one-element array, so a null downloadUrl gives 31 and beans
     * with equal URLs share a hash. equals(Object) is not overridden, so equality still compares
     * identity.
     */
    public int hashCode() {
        return hash(downloadUrl);
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }


    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setListenUrl(String listenUrl) {
        this.listenUrl = listenUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
