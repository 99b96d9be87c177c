package com.raltebex.gramophone.util;

import android.content.Context;

import com.raltebex.gramophone.model.Song;
import com.raltebex.gramophone.provider.PlaylistStore;

/**
 * Favourites are the songs of the playlist named Favorites.
 */
public class MusicUtil {
    private static final String FAVORITES = "Favorites";

    public static boolean isFavorite(Context context, Song song) {
        try (PlaylistStore store = new PlaylistStore(context)) {
            return store.contains(FAVORITES, song);
        }
    }

    /**
     * Adds the song to Favorites, or removes it when it is there already.
     */
    public static void toggleFavorite(Context context, Song song) {
        try (PlaylistStore store = new PlaylistStore(context)) {
            if (store.contains(FAVORITES, song)) {
                store.removeSong(FAVORITES, song);
            } else {
                store.addSong(FAVORITES, song);
            }
        }
    }
}
