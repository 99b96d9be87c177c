/*
 * Holds the media library columns of one track as final fields, plus two mutable fields for the
 * source and artwork. It is Serializable so it can travel in a Bundle, as AddToPlaylistDialog
 * does.
 */
package com.raltebex.gramophone.model;

import java.io.Serializable;

/**
 * One playable track, from the device's library or from an online result.
 */
public class Song implements Serializable {
    /**
     * A placeholder with -1 for every number and "" for every string.
     */
    public static final Song EMPTY_SONG = new Song(-1, "", -1, -1, -1, "", -1, -1, "", -1, "");

    public final int id;
    public final String title;
    public final int trackNumber;
    public final int year;
    public final long duration;
    /**
     * The location that MusicPlayerRemote passes to MediaPlayer.setDataSource.
     */
    public final String data;
    public final long dateModified;
    public final int albumId;
    public final String albumName;
    public final int artistId;
    public final String artistName;
    /**
     * Defaults to true, and it can be changed after construction because it is not final.
     */
    public boolean isLocalSong = true;
    public String songImages;

    public Song(int id, String title, int trackNumber, int year, long duration, String data, long dateModified, int albumId, String albumName, int artistId, String artistName) {
        this.id = id;
        this.title = title;
        this.trackNumber = trackNumber;
        this.year = year;
        this.duration = duration;
        this.data = data;
        this.dateModified = dateModified;
        this.albumId = albumId;
        this.albumName = albumName;
        this.artistId = artistId;
        this.artistName = artistName;
    }
}
