/*
 * Base for fragments hosted by MainActivity; getMainActivity casts the host, so hosting such a
 * fragment elsewhere throws ClassCastException.
 */
package com.raltebex.gramophone.ui.fragments.mainactivity;

import androidx.fragment.app.Fragment;

import com.raltebex.gramophone.ui.activities.MainActivity;

public abstract class AbsMainActivityFragment extends Fragment {

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }
}
