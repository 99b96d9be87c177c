package com.raltebex.gramophone.dialogs;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener whose consumed result is fixed at construction; the event is always forwarded to
 * the adapter first.
 */
public final class SkuDetailsTouchListener implements View.OnTouchListener {
    private final boolean flag;

    public SkuDetailsTouchListener(boolean flag) {
        this.flag = flag;
    }

    // Passes the event on and returns the stored flag as the consumed result
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        DonationsDialog.SkuDetailsAdapter.handleTouch(this.flag, view, event);
        return this.flag;
    }
}
