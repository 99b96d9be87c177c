/*
 * Builds the main screen: on a first creation it puts the search fragment and the home fragment
 * into their containers in one transaction, then starts the video ad manager and the banner, and
 * shows the update dialog when the shared configuration asks for it. Genre pages later take the
 * home fragment's place through setGenreFragment.
 */
package com.raltebex.gramophone.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.raltebex.gramophone.R;
import com.raltebex.gramophone.ads.AdmobVideoManager;
import com.raltebex.gramophone.ads.GooglePlayHelper;
import com.raltebex.gramophone.ui.activities.base.AbsMusicServiceActivity;
import com.raltebex.gramophone.ui.fragments.HomeFragment;
import com.raltebex.gramophone.ui.fragments.SearchFragment;
import com.raltebex.gramophone.xxtea.CheckUtils;

/**
 * The search box and its tags above the genre grid, and a banner ad below.
 */
public class MainActivity extends AbsMusicServiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores both fragments itself; adding them again
        // would put a second copy in each container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_container, new SearchFragment())
                    .replace(R.id.fragment_container, new HomeFragment())
                    .commit();
        }
        AdmobVideoManager.getInstance().init(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        GooglePlayHelper.initBannerAD(findViewById(R.id.root));
        // The configuration comes from CheckUtils and is read once here, so it must be set before
        // the activity is created for the dialog to appear.
        if (CheckUtils.getDefaultMusicUpdate().isShowUpdate()) {
            GooglePlayHelper.showUpdateDialog(this);
        }
    }

    /**
     * Shows a genre's tracks in the grid's place; back returns to the grid.
     */
    public void setGenreFragment(Fragment fragment) {
        // Each call adds one back-stack entry, so opening two genres in a row takes two presses of
        // back to reach the grid.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
