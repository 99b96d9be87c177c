/*
 * Base activity for the app's screens, with one helper that lays the content out behind the status
 * bar while keeping the insets stable.
 */
package com.raltebex.gramophone.ui.activities.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public abstract class AbsMusicServiceActivity extends AppCompatActivity {

    /**
     * Lets the content extend under the status bar.
     */
    protected void setDrawUnderStatusbar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
