/*
 * Holds one track's metadata as a mutable, serializable value with plain getters and setters. The
 * constructor fills the descriptive fields, while platform, ytUrl, finalUrl and duration are set
 * afterwards through setters. isSameTrack uses only id to decide whether two beans are the same
 * track.
 */
package com.raltebex.gramophone.model;

import com.raltebex.gramophone.model.QQMusic.BaseBean;

import java.io.Serializable;

public class RildsTrackBean extends BaseBean implements Serializable {

    private String id;
    private String image;
    private String title;
    private String author;
    private String timestamp;
    private String streamURL;
    private String originalFormat;

    /**
     * The constructor does not set these, so platform and duration stay 0 and the two URLs stay
     * null until their setters run.
     */
    private int platform;
    private String ytUrl;
    private String finalUrl;
    private int duration;

    /**
     * Each argument is stored as given, and null is accepted for any of them.
     */
    public RildsTrackBean(String id, String image, String title, String author, String timestamp, String streamURL, String originalFormat) {
        this.id = id;
        this.image = image;
        this.title = title;
        this.author = author;
        this.timestamp = timestamp;
        this.streamURL = streamURL;
        this.originalFormat = originalFormat;
    }

    public String getAuthor() {
        return this.author;
    }

    public int getDuration() {
        return this.duration;
    }


    public String getFinalUrl() {
        return this.finalUrl;
    }

    public String getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getOriginalFormat() {
        return this.originalFormat;
    }

    public int getPlatform() {
        return this.platform;
    }

    public String getStreamURL() {
        return this.streamURL;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getTitle() {
        return this.title;
    }

    public String getYtUrl() {
        return this.ytUrl;
    }

    /**
     * Compares ids only, so two beans with the same id but different titles or URLs count as the
     * same track. A null id on this bean, or a null argument, throws NullPointerException.
     */
    public boolean isSameTrack(RildsTrackBean rildsTrackBean) {
        return getId().equals(rildsTrackBean.getId());
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOriginalFormat(String originalFormat) {
        this.originalFormat = originalFormat;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }


    public void setStreamURL(String streamURL) {
        this.streamURL = streamURL;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYtUrl(String ytUrl) {
        this.ytUrl = ytUrl;
    }

    /**
     * Includes only id, image, title and author, and leaves out the URLs, format, timestamp,
     * platform and duration.
     */
    public String toString() {
        return "YTDTO{id='" + this.id + '\'' + ", image='" + this.image + '\'' + ", title='" + this.title + '\'' + ", author='" + this.author + '\'' + '}';
    }
}
