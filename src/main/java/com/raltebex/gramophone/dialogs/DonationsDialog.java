package com.raltebex.gramophone.dialogs;

import android.view.MotionEvent;
import android.view.View;

/**
 * Donations dialog; only the row touch hook of its adapter is used.
 */
public class DonationsDialog {

    public static class SkuDetailsAdapter {
        /**
         * Called for every touch on a row; a bought row (purchased set) never shows as pressed.
         */
        public static void handleTouch(boolean purchased, View view, MotionEvent event) {
            if (purchased) {
                view.setPressed(false);
            }
        }
    }
}
