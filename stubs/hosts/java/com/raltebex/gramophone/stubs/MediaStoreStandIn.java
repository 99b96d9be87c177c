package com.raltebex.gramophone.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Stand-in for the device's media library, for runs and tests under Robolectric only: a
 * ContentProvider for the authority "media" over an in-memory SQLite table of audio rows (the
 * MediaStore.Audio columns the loaders read). Rows come in through ContentResolver.insert on
 * MediaStore.Audio.Media.EXTERNAL_CONTENT_URI; a query applies the caller's projection,
 * selection, arguments and order to that table, whatever audio URI it names.
 */
public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase db;

    /**
     * Registers a new, empty library for the current Robolectric test or run.
     */
    public static void register() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, track INTEGER, year INTEGER,"
                + " duration INTEGER, _data TEXT, date_modified INTEGER, album_id INTEGER, album TEXT,"
                + " artist_id INTEGER, artist TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insertOrThrow("audio", null, values));
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
