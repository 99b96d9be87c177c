package com.raltebex.gramophone.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltebex.gramophone.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved playlists by name and the songs in each, with the fields that recreate a Song. A song
 * is known by its id and whether it is local: an online result's data URL changes once its stream
 * is resolved.
 */
public class PlaylistStore extends SQLiteOpenHelper {

    public PlaylistStore(Context context) {
        super(context, "playlists.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE)");
        db.execSQL("CREATE TABLE playlist_songs (playlist_id INTEGER NOT NULL REFERENCES playlists (_id),"
                + " song_id INTEGER NOT NULL, is_local INTEGER NOT NULL, title TEXT, track_number INTEGER,"
                + " year INTEGER, duration INTEGER, data TEXT, date_modified INTEGER, album_id INTEGER,"
                + " album_name TEXT, artist_id INTEGER, artist_name TEXT, song_images TEXT,"
                + " UNIQUE (playlist_id, song_id, is_local))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Names of the saved playlists, oldest first.
     */
    public List<String> getPlaylistNames() {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("playlists", new String[]{"name"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    /**
     * Stores the song in the named playlist, making the playlist first when there is none by that
     * name; a song already in it stays there once.
     */
    public void addSong(String playlist, Song song) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues name = new ContentValues();
        name.put("name", playlist);
        db.insertWithOnConflict("playlists", null, name, SQLiteDatabase.CONFLICT_IGNORE);
        db.execSQL("INSERT OR IGNORE INTO playlist_songs SELECT _id, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?"
                        + " FROM playlists WHERE name = ?",
                new Object[]{song.id, song.isLocalSong ? 1 : 0, song.title, song.trackNumber, song.year,
                        song.duration, song.data, song.dateModified, song.albumId, song.albumName,
                        song.artistId, song.artistName, song.songImages, playlist});
    }

    public boolean contains(String playlist, Song song) {
        return DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT COUNT(*) FROM playlist_songs"
                        + " JOIN playlists ON playlist_id = playlists._id WHERE name = ? AND song_id = ? AND is_local = ?",
                new String[]{playlist, String.valueOf(song.id), song.isLocalSong ? "1" : "0"}) > 0;
    }

    public void removeSong(String playlist, Song song) {
        getWritableDatabase().execSQL("DELETE FROM playlist_songs WHERE song_id = ? AND is_local = ?"
                        + " AND playlist_id IN (SELECT _id FROM playlists WHERE name = ?)",
                new Object[]{song.id, song.isLocalSong ? 1 : 0, playlist});
    }
}
