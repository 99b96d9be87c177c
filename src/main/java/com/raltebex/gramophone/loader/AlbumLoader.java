/*
 * Builds albums from songs whose album name matches the query, grouping them by album id.
 */
package com.raltebex.gramophone.loader;

import android.content.Context;
import android.provider.MediaStore.Audio.AudioColumns;

import com.raltebex.gramophone.model.Album;
import com.raltebex.gramophone.model.Song;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlbumLoader {
    /**
     * Albums whose title contains the query, by title, each with its songs.
     */
    public static List<Album> getAlbums(Context context, String query) {
        // LinkedHashMap keeps the cursor order of album name, then title. The first song seen for
        // an id gives that album's title and artist.
        Map<Integer, Album> albums = new LinkedHashMap<>();
        for (Song song : SongLoader.getSongs(context, AudioColumns.ALBUM, query)) {
            albums.computeIfAbsent(song.albumId, id -> new Album(id, song.albumName, song.artistName)).songs.add(song);
        }
        return new ArrayList<>(albums.values());
    }
}
