/*
 * Runs online search in SearchMusicFragment inside Search2Activity against a local test server,
 * once for each service number. search stores the service, opens the activity for a query and
 * keeps the fragment's root view. shown then returns either the warning text or the rows that fit
 * in a fixed layout. The tests change shared settings: the default MusicUpdate's service, Jamendo
 * id and keyword filter, ApiConstants.countryISO, and the HTTP proxy system properties. reset puts
 * all of these back after every test.
 */
package com.raltebex.gramophone.ui.fragments;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.raltebex.gramophone.App;
import com.raltebex.gramophone.R;
import com.raltebex.gramophone.Waits;
import com.raltebex.gramophone.ads.ApiConstants;
import com.raltebex.gramophone.ads.MusicUpdate;
import com.raltebex.gramophone.stubs.StandInServer;
import com.raltebex.gramophone.ui.activities.Search2Activity;
import com.raltebex.gramophone.xxtea.CheckUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Online search: SearchMusicFragment as Search2Activity shows it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchMusicFragmentTest {
    /**
     * Jamendo's two rows for "rain", which several tests expect whatever service they asked for.
     */
    private static final List<String> JAMENDO_RAIN = asList("Summer Rain | Nora Lane", "Rain on the Roof | The Drifters");
    private static final List<String> NO_RESULTS = asList("No results found.");
    private static final List<String> NETWORK_ERROR = asList("Network error. Tap to load again.");
    private StandInServer server;
    private View root;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        server.pointAppAtThis();
    }

    @After
    public void reset() {
        server.stop();
        // A fresh MusicUpdate supplies the default values, so reset needs no copy of them.
        MusicUpdate defaults = new MusicUpdate();
        CheckUtils.getDefaultMusicUpdate().setService(defaults.getService());
        CheckUtils.getDefaultMusicUpdate().setJamendoID(defaults.getJamendoID());
        CheckUtils.getDefaultMusicUpdate().setKeywordFilter(defaults.getKeywordFilter());
        ApiConstants.countryISO = "";
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Opens Search2Activity for query with the given service and returns what the fragment shows. */
    private List<String> search(int service, String query) {
        CheckUtils.getDefaultMusicUpdate().setService(service);
        Search2Activity activity = Robolectric.buildActivity(Search2Activity.class,
                new Intent().putExtra("QUERY", query)).setup().get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The last SearchMusicFragment found wins. root is kept for shown and warningTappable,
            // and for the retry tap in the last test.
            if (fragment instanceof SearchMusicFragment) root = fragment.getView();
        }
        return shown();
    }

    /** The rows ("title | artist") once the answer is in, or the warning message. */
    private List<String> shown() {
        TextView warning = root.findViewById(R.id.tv_warning_message);
        RecyclerView list = root.findViewById(R.id.recycler_view);
        Waits.until(() -> warning.getVisibility() == View.VISIBLE || list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        if (warning.getVisibility() == View.VISIBLE) {
            rows.add(warning.getText().toString());
            return rows;
        }
        // The list is measured and laid out at 1080 x 4000 px so its children exist, and only rows
        // that fit in that height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " | " + ((TextView) row.findViewById(R.id.text)).getText());
        }
        return rows;
    }

    private boolean warningTappable() {
        return root.findViewById(R.id.tv_warning_message).isClickable();
    }

    @Test
    public void jamendoByDefaultListsTheRowsOfEachQuery() {
        assertEquals(JAMENDO_RAIN, search(8, "rain"));
        assertEquals(asList("Endless Love | Maya Rivers"), search(8, "endless"));
    }

    @Test
    public void soundCloudThroughNewPipeListsTheRowsOfEachQuery() {
        assertEquals(asList("Love Beat | dj-north"), search(1, "love"));
        assertEquals(asList("Rain Drop | lofi-kid"), search(1, "rain"));
    }

    @Test
    public void youTubeThroughNewPipeListsTheRowsOfEachQuery() {
        assertEquals(asList("Love Story (Live) | Acoustic Hour"), search(2, "love"));
        assertEquals(asList("Rain Sounds | Calm Channel"), search(2, "rain"));
    }

    @Test
    public void rildsPageListsTheRowsOfEachQuery() {
        assertEquals(asList("Love Letter | Ana Sol"), search(3, "love"));
        assertEquals(asList("Rain Walk | Tom Hale"), search(3, "rain"));
    }

    @Test
    public void qqListsTheRowsOfEachQueryWithTheAlbumWhenNoSinger() {
        assertEquals(asList("Love Song | Li Wei"), search(4, "love"));
        assertEquals(asList("Rain Dance | Monsoon Songs"), search(4, "rain"));
    }

    @Test
    public void unknownServiceDisabledAppWifiProxyAndIndiaAllSearchJamendo() {
        // Service 7 is not one of the numbers tested above, yet the rows are Jamendo's.
        assertEquals(JAMENDO_RAIN, search(7, "rain"));

        // Each condition is undone before the next, so every assertion shows one cause alone
        // sending service 2 to Jamendo. countryISO stays "IN" until reset.
        App.getInstance().isDisable = true;
        assertEquals(JAMENDO_RAIN, search(2, "rain"));
        App.getInstance().isDisable = false;

        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8888");
        assertEquals(JAMENDO_RAIN, search(2, "rain"));
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");

        ApiConstants.countryISO = "IN";
        assertEquals(JAMENDO_RAIN, search(2, "rain"));
    }

    @Test
    public void keywordFilterDropsBlockedArtistsAndConfiguredWords() {
        // "Love Again" by "Bruno Mars" is on the built-in list.
        assertEquals(asList("Endless Love | Maya Rivers"), search(8, "love"));

        // With this filter the remaining Maya Rivers row is dropped as well. No results follow,
        // and that warning cannot be tapped.
        CheckUtils.getDefaultMusicUpdate().setKeywordFilter("abc-mayarivers");
        assertEquals(NO_RESULTS, search(8, "love"));
        assertFalse(warningTappable());
    }

    @Test
    public void queryMatchingNothingShowsNoResultsButRildsAsksToRetry() {
        // Services 8, 1, 2 and 4 each give a plain no-results warning for a query with no matches.
        for (int service : new int[]{8, 1, 2, 4}) {
            assertEquals(NO_RESULTS, search(service, "zzz"));
            assertFalse(warningTappable());
        }
        // Service 3 reports the same empty query as a network error, and that warning can be
        // tapped.
        assertEquals(NETWORK_ERROR, search(3, "zzz"));
        assertTrue(warningTappable());
    }

    @Test
    public void refusedClientFindsNothingAndServerDownAsksToRetryUntilATapFindsRows() throws Exception {
        // A Jamendo client id the server refuses gives no results rather than an error, and the
        // default id is put back right after.
        CheckUtils.getDefaultMusicUpdate().setJamendoID("someone-else");
        assertEquals(NO_RESULTS, search(8, "rain"));
        CheckUtils.getDefaultMusicUpdate().setJamendoID(new MusicUpdate().getJamendoID());

        server.stop();
        // The loop ends on service 8, so root and the stored service are Jamendo's when the retry
        // tap happens below.
        for (int service : new int[]{1, 2, 3, 4, 8}) {
            assertEquals(NETWORK_ERROR, search(service, "rain"));
            assertTrue(warningTappable());
        }

        // A new server is started and pointAppAtThis called again before retrying. Tapping the
        // last warning reloads service 8's query in place, without a new activity.
        server = StandInServer.start();
        server.pointAppAtThis();
        root.findViewById(R.id.tv_warning_message).performClick();
        assertEquals(JAMENDO_RAIN, shown());
    }
}
