/*
 * Robolectric tests for playlists and favourites. The first test starts a local server, points the
 * app at it, opens Search2Activity and drives the add button of result rows; in that dialog, item
 * 0 asks for a new name and later items are existing playlists. After each step it reads
 * PlaylistStore's tables directly. The second test calls MusicUtil on two songs that share an id
 * but differ in being local.
 */
package com.raltebex.gramophone.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.raltebex.gramophone.R;
import com.raltebex.gramophone.Waits;
import com.raltebex.gramophone.model.Song;
import com.raltebex.gramophone.provider.PlaylistStore;
import com.raltebex.gramophone.stubs.StandInServer;
import com.raltebex.gramophone.ui.activities.Search2Activity;
import com.raltebex.gramophone.util.MusicUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Playlists from an online result's add button, and favourites. */
@RunWith(RobolectricTestRunner.class)
public class AddToPlaylistDialogTest {
    /**
     * Every store in a test opens the same database file through this application context, so the
     * activity's writes are visible to the direct queries here.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private RecyclerView results;

    @After
    public void stopServer() {
        // Only the first test starts a server; the null check covers the second.
        if (server != null) server.stop();
    }

    private View row(int position) {
        // Returns null until the RecyclerView has bound that position, which is why the test waits
        // for row 1 before any tap.
        return results.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the add button of a result row and returns the dialog it opens. */
    private AlertDialog openAdd(int position) {
        row(position).findViewById(R.id.add_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(AlertDialog dialog, int item) {
        // Clicks row item directly on the dialog's ListView with no row view; the position and the
        // id both take the value item.
        dialog.getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addToNewPlaylist(int position, String name) {
        // Choice 0 opens a second dialog asking for the name; its EditText is the first child of
        // the AlertDialog's custom panel.
        choose(openAdd(position), 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) ask.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(name);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title(int position) {
        return ((TextView) row(position).findViewById(R.id.title)).getText().toString();
    }

    /** "playlist: title" of every stored song, in the order stored. */
    private List<String> stored() {
        List<String> rows = new ArrayList<>();
        // Orders by playlist_songs.rowid, which grows with each insert while nothing is deleted,
        // so the list follows the order the songs were added.
        try (PlaylistStore store = new PlaylistStore(context);
             Cursor c = store.getReadableDatabase().rawQuery("SELECT name, title FROM playlist_songs"
                     + " JOIN playlists ON playlist_id = playlists._id ORDER BY playlist_songs.rowid", null)) {
            while (c.moveToNext()) rows.add(c.getString(0) + ": " + c.getString(1));
        }
        return rows;
    }

    @Test
    public void songLandsInNewThenExistingPlaylistAndEmptyNameMakesNothing() throws Exception {
        server = StandInServer.start();
        server.pointAppAtThis();
        Search2Activity activity = Robolectric.buildActivity(Search2Activity.class, new Intent().putExtra("QUERY", "rain")).setup().get();
        results = activity.getSupportFragmentManager().findFragmentById(R.id.music_container).getView().findViewById(R.id.recycler_view);
        // Rows 0 and 1 are both used below; once row 1 is bound, the server's results have arrived
        // and been laid out.
        Waits.until(() -> results.findViewHolderForAdapterPosition(1) != null);

        // A blank name must create no playlist, so the count stays 0.
        addToNewPlaylist(0, "  ");
        try (PlaylistStore store = new PlaylistStore(context)) {
            assertEquals(0, store.getPlaylistNames().size());
        }

        addToNewPlaylist(0, "Road Trip");
        AlertDialog dialog = openAdd(1);
        // Index 0 is the new-playlist item, so the first existing playlist sits at 1.
        assertEquals("Road Trip", dialog.getListView().getAdapter().getItem(1));
        choose(dialog, 1);
        // Both rows land in the one playlist in tap order, and the blank attempt added nothing.
        assertEquals(Arrays.asList("Road Trip: " + title(0), "Road Trip: " + title(1)), stored());
    }

    @Test
    public void toggleFavoriteAddsThenRemovesOnlyThatSong() {
        Song online = new Song(101, "Rain", 100, 100, 185, "http://127.0.0.1/a.mp3", 100L, 100, "Nora", 100, "");
        online.isLocalSong = false;
        // Same id 101 as the online song but left with its default local flag. PlaylistStore keys
        // songs by id and is_local, so the two are separate entries.
        Song local = new Song(101, "Other", 1, 2000, 185, "/sdcard/a.mp3", 1L, 3, "Album", 4, "Artist");

        MusicUtil.toggleFavorite(context, online);
        assertTrue(MusicUtil.isFavorite(context, online));
        // A library song with the same id is another song.
        assertFalse(MusicUtil.isFavorite(context, local));
        // A second toggle finds the stored row and deletes it.
        MusicUtil.toggleFavorite(context, online);
        assertFalse(MusicUtil.isFavorite(context, online));
    }
}
