/*
 * Shows a shuffled cloud of suggested search terms and a search box. Both paths start
 * Search2Activity with the chosen text under the QUERY extra. onCreate fills and shuffles the term
 * list, and onViewCreated binds it to the tag layout through a TagAdapter. Tag clicks read the
 * term back from that same list by position.
 */
package com.raltebex.gramophone.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltebex.gramophone.R;
import com.raltebex.gramophone.ui.activities.Search2Activity;
import com.raltebex.gramophone.ui.fragments.mainactivity.AbsMainActivityFragment;
import com.raltebex.gramophone.views.flowlayout.FlowLayout;
import com.raltebex.gramophone.views.flowlayout.TagAdapter;
import com.raltebex.gramophone.views.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;

public class SearchFragment extends AbsMainActivityFragment {

    private TagFlowLayout tagFlowLayout;
    private EditText editText;

    /**
     * Suggested terms in shuffled order. The tag adapter and the click listener both index this
     * one list, so it must not be reordered after the adapter is set.
     */
    private ArrayList<String> hotWord = new ArrayList<>();

    private void initHotWord() {
        // Clearing first keeps a repeated call from doubling the list.
        hotWord.clear();
        hotWord.add("Paramore");
        hotWord.add("Snow Patrol");
        hotWord.add("blink-182");
        hotWord.add("Weezer");
        hotWord.add("Eminem");
        hotWord.add("Kasabian");
        hotWord.add("Usher");
        hotWord.add("The Beach Boys");
        hotWord.add("Guns N' Roses");
        hotWord.add("Gorillaz");
        hotWord.add("System of a Down");
        hotWord.add("Michael Jackson");
        hotWord.add("havana");
        hotWord.add("lil pump");
        hotWord.add("happier");
        hotWord.add("believer");
        hotWord.add("7 rings");
        hotWord.add("Sunflower");
        hotWord.add("thank u, next");
        hotWord.add("Drip Too Hard");
        hotWord.add("Shallow");
        hotWord.add("Walk Me Home");
        hotWord.add("Please Me");
        hotWord.add("Without me");
        // Shuffled once per fragment creation, so the order of the 24 tags differs between visits.
        Collections.shuffle(hotWord);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHotWord();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tagFlowLayout = view.findViewById(R.id.fl_view);

        //Tag adapter
        TagAdapter tagAdapter = new TagAdapter<String>(hotWord) {
            @Override
            public View getView(FlowLayout parent, int position, String showData) {
                try {
                    // Each tag is a TextView from search_tag_item, inflated against the flow
                    // layout for its layout params but not attached to it.
                    TextView tv = (TextView) LayoutInflater.from(getMainActivity()).inflate(R.layout.search_tag_item, tagFlowLayout, false);
                    tv.setText(showData);
                    return tv;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // Reached only when inflation or the cast fails; the tag for that position then
                // has no view.
                return null;
            }
        };
        //Pass the tag adapter
        tagFlowLayout.setAdapter(tagAdapter);

        // Positions match the shuffled hotWord order because the adapter was built from that same
        // list.
        tagFlowLayout.setOnTagClickListener((tagView, position, parent) -> {
            Intent intent = new Intent(getMainActivity(), Search2Activity.class);
            intent.putExtra("QUERY", hotWord.get(position));
            startActivity(intent);
            // Returning true marks the tag click as handled.
            return true;
        });

        editText = view.findViewById(R.id.hot_search_et);
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Focus is dropped on every editor action, including ones that do not start a search.
            editText.clearFocus();
            // Only the search key with non-empty text starts a search. Text made only of spaces
            // still counts as non-empty and is sent exactly as typed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !editText.getText().toString().isEmpty()) {
                Intent intent = new Intent(getMainActivity(), Search2Activity.class);
                intent.putExtra("QUERY", editText.getText().toString());
                startActivity(intent);
            }

            // Returning false leaves the action unconsumed, so the system's default handling still
            // runs.
            return false;
        });
    }
}
