package com.raltebex.gramophone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView used for the small action icons of list rows.
 */
public class IconImageView extends ImageView {

    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
