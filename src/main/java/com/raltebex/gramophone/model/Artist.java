package com.raltebex.gramophone.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An artist of the device's library with the songs of it that a search matched.
 */
public class Artist {
    public final int id;
    public final String name;
    public final List<Song> songs = new ArrayList<>();

    public Artist(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
