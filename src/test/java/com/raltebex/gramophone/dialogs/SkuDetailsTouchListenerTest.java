/*
 * Builds a clickable view with a SkuDetailsTouchListener and sends it one ACTION_DOWN. A row made
 * with true reports the event handled but ends unpressed, even though it was pressed beforehand. A
 * row made with false handles the event through the view's own touch logic and becomes pressed.
 */
package com.raltebex.gramophone.dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A bought row swallows its touch and never shows pressed; other rows react as usual. */
@RunWith(RobolectricTestRunner.class)
public class SkuDetailsTouchListenerTest {

    private static View row(boolean bought) {
        View row = new View(RuntimeEnvironment.getApplication());
        // Without setClickable the view's own onTouchEvent ignores the down, so the false row
        // would neither report it handled nor turn pressed.
        row.setClickable(true);
        row.setOnTouchListener(new SkuDetailsTouchListener(bought));
        return row;
    }

    @Test
    public void boughtRowConsumesTouchAndOthersPassItOn() {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        View bought = row(true);
        bought.setPressed(true);
        assertTrue(bought.dispatchTouchEvent(down));
        assertFalse(bought.isPressed());

        View other = row(false);
        assertTrue(other.dispatchTouchEvent(down));
        assertTrue(other.isPressed());
    }
}
