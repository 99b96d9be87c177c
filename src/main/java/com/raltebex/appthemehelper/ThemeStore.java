package com.raltebex.appthemehelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import com.raltebex.gramophone.R;

/**
 * Colours of the app theme.
 */
public final class ThemeStore {

    /**
     * The theme's colorAccent, or a teal when the theme sets none.
     */
    public static int accentColor(Context context) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.colorAccent});
        int color = a.getColor(0, Color.parseColor("#009688"));
        a.recycle();
        return color;
    }
}
