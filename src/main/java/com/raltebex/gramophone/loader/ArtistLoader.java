/*
 * Builds artists from songs whose artist name matches the query, grouping them by artist id.
 */
package com.raltebex.gramophone.loader;

import android.content.Context;
import android.provider.MediaStore.Audio.AudioColumns;

import com.raltebex.gramophone.model.Artist;
import com.raltebex.gramophone.model.Song;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ArtistLoader {
    /**
     * Artists whose name contains the query, by name, each with its songs.
     */
    public static List<Artist> getArtists(Context context, String query) {
        // LinkedHashMap keeps the cursor order of artist name, then title. The first song seen for
        // an id supplies the artist's name.
        Map<Integer, Artist> artists = new LinkedHashMap<>();
        for (Song song : SongLoader.getSongs(context, AudioColumns.ARTIST, query)) {
            artists.computeIfAbsent(song.artistId, id -> new Artist(id, song.artistName)).songs.add(song);
        }
        return new ArrayList<>(artists.values());
    }
}
