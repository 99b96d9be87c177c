package com.raltebex.gramophone.util;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class ViewUtil {

    /**
     * Thumb and popup in the accent colour, popup text black or white, whichever reads on it.
     */
    public static void setUpFastScrollRecyclerViewColor(Context context, FastScrollRecyclerView recyclerView, int accentColor) {
        recyclerView.setThumbColor(accentColor);
        recyclerView.setPopupBgColor(accentColor);
        recyclerView.setPopupTextColor(ColorUtils.calculateLuminance(accentColor) > 0.5 ? Color.BLACK : Color.WHITE);
    }
}
