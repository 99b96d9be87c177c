package com.raltebex.gramophone.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

import com.raltebex.gramophone.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads songs from the device's media library.
 */
public class SongLoader {
    private static final String[] PROJECTION = {BaseColumns._ID, AudioColumns.TITLE, AudioColumns.TRACK,
            AudioColumns.YEAR, AudioColumns.DURATION, AudioColumns.DATA, AudioColumns.DATE_MODIFIED,
            AudioColumns.ALBUM_ID, AudioColumns.ALBUM, AudioColumns.ARTIST_ID, AudioColumns.ARTIST};

    /**
     * Songs whose title contains the query, by title.
     */
    public static List<Song> getSongs(Context context, String query) {
        return getSongs(context, AudioColumns.TITLE, query);
    }

    /**
     * Audio rows whose column contains the query (LIKE, so ASCII letters match in any case), ordered
     * by that column and then title. % and _ in the query match only themselves.
     */
    static List<Song> getSongs(Context context, String column, String query) {
        List<Song> songs = new ArrayList<>();
        String pattern = "%" + query.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                column + " LIKE ? ESCAPE '\\'", new String[]{pattern}, column + ", " + AudioColumns.TITLE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                songs.add(new Song(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3),
                        cursor.getLong(4), cursor.getString(5), cursor.getLong(6), cursor.getInt(7),
                        cursor.getString(8), cursor.getInt(9), cursor.getString(10)));
            }
            cursor.close();
        }
        return songs;
    }
}
