/*
 * Exercises MainActivity's genre grid and the genre screen it opens, served by a local test
 * server. The genre screen is either SoundcloudGenresFragment from a grid tap or one placed
 * through setGenreFragment. tracks waits until the screen shows either its warning or an adapter,
 * then reads the warning or each bound row. Back navigation returns to HomeFragment.
 * pointAppAtThis is called again wherever a test has redirected the SoundCloud base URL.
 */
package com.raltebex.gramophone.ui.fragments;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.raltebex.gramophone.NetworkManager;
import com.raltebex.gramophone.R;
import com.raltebex.gramophone.Waits;
import com.raltebex.gramophone.ads.ApiConstants;
import com.raltebex.gramophone.helper.MusicPlayerRemote;
import com.raltebex.gramophone.stubs.StandInServer;
import com.raltebex.gramophone.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The genre grid on MainActivity and a genre's tracks from the SoundCloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private StandInServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        server.pointAppAtThis();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The genre screen replaces the home screen in fragment_container, so this reads whichever
     * fragment is showing now.
     */
    private View shownFragmentView() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    private RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // RecyclerView binds only rows near the viewport, so the list is scrolled first and the
        // test waits for the holder before returning it.
        list.scrollToPosition(position);
        Waits.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The genre screen's rows ("title | artist") once the answer is in, or its warning. */
    private List<String> tracks(Fragment genreFragment) {
        View root = genreFragment.getView();
        TextView warning = root.findViewById(R.id.tv_warning_message);
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // Whichever comes first ends the wait: a visible warning or an attached adapter. The
        // branch below then reads only one of them.
        Waits.until(() -> warning.getVisibility() == View.VISIBLE || list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        if (warning.getVisibility() == View.VISIBLE) rows.add(warning.getText().toString());
        else for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = row(list, i).itemView;
            rows.add(text(item, R.id.title) + " | " + text(item, R.id.text));
        }
        return rows;
    }

    private Fragment openGenre(String genre) {
        activity.setGenreFragment(SoundcloudGenresFragment.newInstance(genre));
        // The wait ends once the shown view contains a warning view, which the home grid's view
        // lacks, so it holds until the new genre screen is in place.
        Waits.until(() -> shownFragmentView() != null && shownFragmentView().findViewById(R.id.tv_warning_message) != null);
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void gridOpensGenreTracksThatPlayAndBackReturns() {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) tiles.add(text(row(grid, i).itemView, R.id.title));
        // Twenty-three genres in alphabetical order; position 7 tapped below is "Electronic".
        assertEquals(asList("AlternativeRock", "Ambient", "Classical", "Country", "DanceEDM", "Disco", "Dubstep",
                "Electronic", "HipHopRap", "House", "Indie", "Latin", "Metal", "Piano", "Pop", "RBSoul", "Reggae",
                "Rock", "Soundtrack", "Techno", "Trance", "Trap", "World"), tiles);

        row(grid, 7).itemView.performClick();
        Waits.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SoundcloudGenresFragment);
        Fragment genre = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(asList("Love Beat | dj-north", "Night Drive | dj-north"), tracks(genre));

        // The stream URL carries the SoundCloud key as client_id. Media info is registered for
        // that exact source so the player can prepare it.
        String url = server.baseUrl() + "/audio/502.mp3?client_id=" + ApiConstants.SOUNDCLOUD_KEY;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(genre.getView().findViewById(R.id.recycler_view), 1).itemView.performClick();
        assertEquals(url, MusicPlayerRemote.getCurrentSong().data);
        // 222 comes from the track data, not from the 1000 ms media info registered above.
        assertEquals(222, MusicPlayerRemote.getCurrentSong().duration);

        activity.getOnBackPressedDispatcher().onBackPressed();
        Waits.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        RecyclerView gridAgain = activity.findViewById(R.id.recycler_view);
        assertEquals("AlternativeRock", text(row(gridAgain, 0).itemView, R.id.title));
    }

    @Test
    public void errorAnswerOffersRetryAndEmptyGenreSaysSo() {
        // SOUNDCLOUD_BASE_URL is a shared static, so a path the server does not serve makes the
        // genre request fail until pointAppAtThis sets it back.
        NetworkManager.SOUNDCLOUD_BASE_URL = server.baseUrl() + "/gone/";
        Fragment genre = openGenre("HipHopRap");
        assertEquals(asList("Network error. Tap to load again."), tracks(genre));
        TextView warning = genre.getView().findViewById(R.id.tv_warning_message);
        assertTrue(warning.isClickable());

        server.pointAppAtThis();
        // Tapping the clickable warning reloads the same genre, now against the working base URL,
        // and hides the warning.
        warning.performClick();
        assertEquals(asList("Rain Drop | lofi-kid"), tracks(genre));
        assertEquals(View.GONE, warning.getVisibility());

        Fragment ambient = openGenre("Ambient");
        // An empty answer also shows the warning, but without the tap-to-retry behaviour.
        assertEquals(asList("No results found."), tracks(ambient));
        assertFalse(ambient.getView().findViewById(R.id.tv_warning_message).isClickable());
    }
}
