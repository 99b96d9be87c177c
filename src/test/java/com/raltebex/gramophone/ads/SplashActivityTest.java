/*
 * One Robolectric test that runs the splash timer to its end. It then launches MainActivity from
 * the intent the splash started and checks the tag row, the genre grid and the banner ad.
 */
package com.raltebex.gramophone.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.raltebex.gramophone.R;
import com.raltebex.gramophone.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashOpensMainActivityAfterThreeSecondsAndMainShowsTagsAndGenres() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 2900 ms nothing has started yet; the next 100 ms crosses the 3 s mark, which pins the
        // start and the finish to that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the captured intent runs MainActivity as the splash launched it; idling
        // lets its fragments attach and fill their views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(24, ((ViewGroup) main.findViewById(R.id.fl_view)).getChildCount());
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        assertEquals(23, grid.getAdapter().getItemCount());
        // isLoading shows that the banner request was made during onCreate.
        assertTrue(((AdView) main.findViewById(R.id.adView)).isLoading());
    }
}
