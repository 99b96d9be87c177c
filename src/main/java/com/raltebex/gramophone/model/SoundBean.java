/*
 * Holds one track's fields and derives the artist, download URL, duration in seconds and release
 * date from them.
 */
package com.raltebex.gramophone.model;

import android.text.TextUtils;

import com.raltebex.gramophone.ads.ApiConstants;

import java.io.Serializable;

public class SoundBean implements Serializable {
    public String artwork_url;//封面路径
    public int download_count;//下载计数
    private int duration;//时长，毫秒
    public int id;//音乐id
    public String last_modified;//发布时间
    private String permalink;//歌手名字
    public int reposts_count;//计数
    public String stream_url;//地址
    public String title;//标题

    public String getArtist() {
        return TextUtils.isEmpty(this.permalink) ? "" : this.permalink;
    }

    public String getDownloadurl() {
        return this.stream_url + "?client_id=" + ApiConstants.SOUNDCLOUD_KEY;
    }

    public int getDuration() {
        // Converts stored milliseconds to whole seconds by integer division, so 2999 ms gives 2.
        return this.duration / 1000;
    }

    public String getReleaseDate() {
        // Keeps the first ten characters and turns slashes into dashes, so "yyyy/MM/dd hh:mm"
        // becomes "yyyy-MM-dd". A null value, or one shorter than ten characters, throws.
        return this.last_modified.substring(0, 10).replace("/", "-");
    }
}
