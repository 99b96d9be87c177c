package com.raltebex.gramophone.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An album of the device's library with the songs of it that a search matched.
 */
public class Album {
    public final int id;
    public final String title;
    public final String artistName;
    public final List<Song> songs = new ArrayList<>();

    public Album(int id, String title, String artistName) {
        this.id = id;
        this.title = title;
        this.artistName = artistName;
    }
}
