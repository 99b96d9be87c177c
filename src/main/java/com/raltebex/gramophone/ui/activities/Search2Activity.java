/*
 * Shows a search for the query passed in the intent: the query becomes the title, and on a first
 * creation each container gets a fragment made with that same query.
 */
package com.raltebex.gramophone.ui.activities;

import android.os.Bundle;

import com.raltebex.gramophone.R;
import com.raltebex.gramophone.ui.activities.base.AbsMusicServiceActivity;
import com.raltebex.gramophone.ui.fragments.SearchLibraryFragment;
import com.raltebex.gramophone.ui.fragments.SearchMusicFragment;

/**
 * Results for the "QUERY" extra: online above, the device's library below.
 */
public class Search2Activity extends AbsMusicServiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search2);
        // A missing extra gives null, which goes unchanged to the title and to both fragments.
        String query = getIntent().getStringExtra("QUERY");
        setTitle(query);
        // Skipped on recreation, where the fragment manager restores both fragments with their
        // arguments.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.music_container, SearchMusicFragment.newInstance(query))
                    .replace(R.id.library_container, SearchLibraryFragment.newInstance(query))
                    .commit();
        }
    }
}
