/*
 * Covers the search entry on MainActivity. Tapping a hot-word tag in the TagFlowLayout, or sending
 * the search action from the text box, starts Search2Activity with the text in its QUERY extra.
 * Each started intent is taken with getNextStartedActivity, so every call consumes one launch.
 */
package com.raltebex.gramophone.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.raltebex.gramophone.R;
import com.raltebex.gramophone.ui.activities.MainActivity;
import com.raltebex.gramophone.ui.activities.Search2Activity;
import com.raltebex.gramophone.views.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** Search entry on MainActivity: hot-word tags and the search box open Search2Activity. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the main looper so posted layout and tag setup finish before tests read child
        // positions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String startedQuery() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Search2Activity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("QUERY");
    }

    @Test
    public void tagsWrapIntoRowsAndATapSearchesThatWord() {
        TagFlowLayout tags = activity.findViewById(R.id.fl_view);
        assertEquals(24, tags.getChildCount());
        Set<Integer> rowTops = new HashSet<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            // No tag may extend past the layout's width, and more than one distinct top edge
            // proves the tags wrapped onto several rows.
            assertTrue(tags.getChildAt(i).getRight() <= tags.getWidth());
            rowTops.add(tags.getChildAt(i).getTop());
        }
        assertTrue(rowTops.size() > 1);

        TextView tag = (TextView) tags.getChildAt(5);
        tag.performClick();
        assertEquals(tag.getText().toString(), startedQuery());
    }

    @Test
    public void searchActionSendsTypedTextAndIgnoresEmptyBox() {
        EditText box = activity.findViewById(R.id.hot_search_et);
        // An empty box launches nothing, so no intent is queued.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The leading space is kept: the query is sent exactly as typed, not trimmed.
        box.setText(" Daft Punk");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(" Daft Punk", startedQuery());
    }
}
