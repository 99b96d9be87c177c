/*
 * Drives Search2Activity's online result list and the download path against a local test server.
 * setUp starts the server and clears recorded download requests. It also makes every media source
 * report 1000 ms with no prepare delay, and records each new player shadow in players. search
 * stores the service choice, opens the activity for a query and waits for rows. The tests then tap
 * rows or download buttons and read back the newest player, the newest enqueued request and the
 * latest toast or dialog. The service choice lives in a shared default MusicUpdate, so tearDown
 * puts it back to 8.
 */
package com.raltebex.gramophone.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.raltebex.gramophone.App;
import com.raltebex.gramophone.R;
import com.raltebex.gramophone.Waits;
import com.raltebex.gramophone.ads.AdmobVideoManager;
import com.raltebex.gramophone.ads.GooglePlayHelper;
import com.raltebex.gramophone.ads.QualityDialog;
import com.raltebex.gramophone.model.Song;
import com.raltebex.gramophone.stubs.StandInServer;
import com.raltebex.gramophone.ui.activities.MainActivity;
import com.raltebex.gramophone.ui.activities.Search2Activity;
import com.raltebex.gramophone.ui.fragments.SearchMusicFragment;
import com.raltebex.gramophone.xxtea.CheckUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A result row's tap plays, its download button downloads. */
@RunWith(RobolectricTestRunner.class)
public class PlayAndDownloadTest {
    /**
     * Player shadows in creation order, so the last entry is the player from the most recent tap.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private StandInServer server;
    private Search2Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.pointAppAtThis();
        ShadowDownloadManager.reset();
        // MediaInfo(1000, 0) gives every source a 1000 ms duration and no preparation delay, which
        // lets idleFor(1000 ms) in a test reach completion.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        server.stop();
        // The default MusicUpdate outlives a single test, so the service is reset here or the next
        // test would search with whatever this one set.
        CheckUtils.getDefaultMusicUpdate().setService(8);
    }

    /** Opens the results of query from service and returns the row views once listed. */
    private void search(int service, String query) {
        // The service is stored before the activity is built and set up, so the search the
        // activity runs sees it.
        CheckUtils.getDefaultMusicUpdate().setService(service);
        activity = Robolectric.buildActivity(Search2Activity.class, new Intent().putExtra("QUERY", query)).setup().get();
        // If several SearchMusicFragment instances are attached the last one wins; if none is,
        // list keeps its previous value, null in a fresh test.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchMusicFragment) list = fragment.getView().findViewById(R.id.recycler_view);
        }
        Waits.until(() -> list.getChildCount() > 0);
    }

    private String audio(String name) {
        return server.baseUrl() + "/audio/" + name;
    }

    /**
     * The shadow keeps every enqueued request in order, so the newest is at count - 1; null when
     * nothing was enqueued, which the ad-gated check asserts.
     */
    private DownloadManager.Request lastRequest() {
        DownloadManager manager = (DownloadManager) App.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        int count = shadowOf(manager).getRequestCount();
        return count == 0 ? null : shadowOf(manager).getRequest(count - 1);
    }

    private void assertDownloads(String url, String fileName) {
        assertEquals(url, shadowOf(lastRequest()).getUri().toString());
        // Only the path's end is compared, so the test holds whatever directory the Music folder
        // sits under.
        assertTrue(shadowOf(lastRequest()).getDestination().getPath().endsWith("/Music/" + fileName));
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());
    }

    private ShadowMediaPlayer playing() {
        // Idling first lets the posted prepare and start steps run. Only the newest player is
        // checked; older ones may be in any state.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer last = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
        return last;
    }

    @Test
    public void directRowTapQueuesFromThatRowAndMovesOnAtCompletion() {
        search(8, "rain");
        list.getChildAt(0).performClick();
        assertEquals(DataSource.toDataSource(audio("101.mp3")), playing().getDataSource());
        // With the 1000 ms duration set in setUp this reaches completion, and playback moves on to
        // 104.mp3, the audio of the second row (see the download test).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(DataSource.toDataSource(audio("104.mp3")), playing().getDataSource());
    }

    @Test
    public void soundCloudRowTapPlaysTheFirstResolvedStreamOrSaysPlayFailed() {
        search(1, "love");
        list.getChildAt(0).performClick();
        // A SoundCloud row resolves its stream off the main thread, so the test waits for a player
        // to exist before idling and checking it.
        Waits.until(() -> !players.isEmpty());
        assertEquals(DataSource.toDataSource(audio("501.m4a")), playing().getDataSource());

        // With the server gone the stream cannot be resolved and the same tap ends in a 'Play
        // failed' toast instead of playback.
        server.stop();
        list.getChildAt(0).performClick();
        Waits.until(() -> "Play failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void directRowDownloadsAtOnceAndAsksForARatingOnlyTheFirstTime() {
        search(8, "rain");
        list.getChildAt(0).findViewById(R.id.download).performClick();
        assertDownloads(audio("101.mp3"), "Summer Rain - Nora Lane.mp3");
        // The first download also raises the rating dialog; its negative button is pressed so it
        // closes before the second download.
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        list.getChildAt(1).findViewById(R.id.download).performClick();
        assertDownloads(audio("104.mp3"), "Rain on the Roof - The Drifters.mp3");
        // The latest alert dialog is still the first one, which shows no second rating prompt was
        // built.
        assertEquals(rate, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void resolvedRowOffersThreeQualitiesAndTheAdGatedOnesPassOnceTheAdLoadHasFailed() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // isRewarded is private, so reflection sets it to false on the shared AdmobVideoManager
        // instance; while false, the second and third quality buttons below do not download.
        Field rewarded = AdmobVideoManager.class.getDeclaredField("isRewarded");
        rewarded.setAccessible(true);
        rewarded.set(AdmobVideoManager.getInstance(), false);
        search(2, "rain");
        list.getChildAt(0).findViewById(R.id.download).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof QualityDialog);
        Dialog quality = ShadowDialog.getLatestDialog();

        // Quality 2 shows only the loading toast and enqueues nothing, so lastRequest is still
        // null.
        quality.findViewById(R.id.download2).performClick();
        assertEquals("Loading ad......", ShadowToast.getTextOfLatestToast());
        assertNull(lastRequest());
        // Quality 1 enqueues the .m4a stream at once and closes the dialog, yet the saved file is
        // still named with .mp3.
        quality.findViewById(R.id.download1).performClick();
        assertDownloads(audio("402.m4a"), "Rain Sounds - Calm Channel.mp3");
        assertFalse(quality.isShowing());

        // With no ad server the rewarded ad's load fails after about a minute.
        long end = System.currentTimeMillis() + 120000;
        // The main looper is idled on each pass so the ad callbacks can run. The loop stops when
        // isRewarded turns true or after 120 s, whichever comes first.
        while (!AdmobVideoManager.getInstance().isRewarded() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        list.getChildAt(0).findViewById(R.id.download).performClick();
        // The old dialog is excluded by identity, so the wait holds until the second tap has built
        // a new QualityDialog.
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof QualityDialog && ShadowDialog.getLatestDialog() != quality);
        ShadowDialog.getLatestDialog().findViewById(R.id.download3).performClick();
        // With isRewarded now true, quality 3 downloads the .mp3 stream directly.
        assertDownloads(audio("402.mp3"), "Rain Sounds - Calm Channel.mp3");
    }

    @Test
    public void rateMeOpensTheStoreOnlyAboveFourStarsAndPrefersThePlayStoreApp() {
        search(8, "rain");
        // Rates 4 stars and then 5. Exactly one store intent is started, the web details URL, and
        // once it has opened, isShowRatingDialog turns false.
        for (int stars = 4; stars <= 5; stars++) {
            GooglePlayHelper.showRatingDialog(activity);
            AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
            ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(stars);
            rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("https://play.google.com/store/apps/details?id=com.raltebex.gramophone",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(GooglePlayHelper.isShowRatingDialog(activity));

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Once a package named com.android.vending is installed, goToGooglePlay sends a market:
        // URI bound to that package instead of the web URL.
        shadowOf(activity.getPackageManager()).installPackage(store);
        GooglePlayHelper.goToGooglePlay(activity, "com.example.promoted");
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.promoted", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
    }

    @Test
    public void localSongDownloadsItsDataAsTitleAndAlbum() {
        search(8, "rain");
        // The title's slash becomes an underscore and the album name follows the dash, giving
        // "AC_DC Live - Best Of.mp3" from title "AC/DC Live" and album "Best Of".
        Song song = new Song(7, "AC/DC Live", 1, 2000, 200, audio("7.mp3"), 0, 3, "Best Of", 4, "Band");
        DownloadHandler.downloadMusic(activity, song);
        assertDownloads(audio("7.mp3"), "AC_DC Live - Best Of.mp3");

        // A file path is no address the download service takes: the failure is reported.
        DownloadHandler.downloadMusic(activity, new Song(8, "Stone", 1, 2000, 200, "/sdcard/Music/8.mp3", 0, 3, "Best Of", 4, "Band"));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }
}
