/*
 * Fills the media library through MediaStoreStandIn with four songs, then opens Search2Activity
 * for a query. It reads the library fragment's list by binding every adapter position itself.
 * Headers come out as their own text and other rows as "title | text". search stores the
 * controller, recycler and empty view in fields that the tests use afterwards.
 */
package com.raltebex.gramophone.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltebex.gramophone.R;
import com.raltebex.gramophone.Waits;
import com.raltebex.gramophone.helper.MusicPlayerRemote;
import com.raltebex.gramophone.stubs.MediaStoreStandIn;
import com.raltebex.gramophone.stubs.StandInServer;
import com.raltebex.gramophone.ui.activities.Search2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Library search in Search2Activity over the media-library stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchLibraryFragmentTest {
    private StandInServer server;
    private RecyclerView recycler;
    private View empty;
    private ActivityController<Search2Activity> controller;

    @Before
    public void fillLibrary() throws Exception {
        server = StandInServer.start();
        server.pointAppAtThis();
        MediaStoreStandIn.register();
        // Of these four, "moon" appears in song titles 1, artist "Moon Unit" on songs 2 and 3, and
        // album "Moonrise" on songs 3 and 4.
        add(1, "Blue Moon", 10, "Night Choir", 20, "Harbour Lights");
        add(2, "Harbour Song", 11, "Moon Unit", 21, "Old Roads");
        add(3, "Quiet Field", 11, "Moon Unit", 22, "Moonrise");
        add(4, "Stone", 12, "Grey Hills", 22, "Moonrise");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Each song's _data is /sdcard/Music/<id>.mp3, the path a tapped song is played from.
     */
    private static void add(int id, String title, int artistId, String artist, int albumId, String album) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("title", title);
        values.put("_data", "/sdcard/Music/" + id + ".mp3");
        values.put("artist_id", artistId);
        values.put("artist", artist);
        values.put("album_id", albumId);
        values.put("album", album);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The rows as bound: a header's text, or "title | text". */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private List<String> search(String query) {
        controller = Robolectric.buildActivity(Search2Activity.class, new Intent().putExtra("QUERY", query)).setup();
        Search2Activity activity = controller.get();
        View view = activity.getSupportFragmentManager().findFragmentById(R.id.library_container).getView();
        recycler = view.findViewById(R.id.recycler_view);
        empty = view.findViewById(android.R.id.empty);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // Loading ends either with rows or with the empty view shown, and the wait accepts either.
        Waits.until(() -> adapter.getItemCount() > 0 || empty.getVisibility() == View.VISIBLE);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binding each position into a fresh holder reads every row, not just those laid out
            // on screen. A header's item view is itself a TextView, which the check below uses to
            // tell it apart.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            rows.add(row instanceof TextView ? ((TextView) row).getText().toString()
                    : ((TextView) row.findViewById(R.id.title)).getText() + " | " + ((TextView) row.findViewById(R.id.text)).getText());
        }
        return rows;
    }

    @Test
    public void sectionsListMatchesGroupedInOrderAndASongTapPlaysIt() {
        // Songs, artists and albums come in that order, each under its header. "Moon Unit | 2
        // songs" counts songs 2 and 3.
        assertEquals(Arrays.asList("Songs", "Blue Moon | Night Choir", "Artists", "Moon Unit | 2 songs",
                "Albums", "Moonrise | Moon Unit"), search("moon"));

        // Position 1 is the "Blue Moon" row; its file gets media info so the player can prepare
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/1.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Blue Moon", MusicPlayerRemote.getCurrentSong().title);

        // A section with no match gets no header.
        assertEquals(Arrays.asList("Songs", "Harbour Song | Moon Unit", "Albums", "Harbour Lights | Night Choir"),
                search("Harbour"));
    }

    @Test
    public void noMatchShowsEmptyViewAndWildcardsMatchOnlyThemselves() {
        // "o_e" would match "Stone" if _ were a LIKE wildcard.
        assertEquals(0, search("o_e").size());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Leaving resets the loader after the views are unbound.
        controller.pause().stop().destroy();
    }
}
