/*
 * Searches the device's songs, artists and albums for one query and shows the matches as a single
 * sectioned list. The query arrives through the newInstance arguments, and a LoaderManager loader
 * runs the three lookups off the main thread. onLoadFinished hands the mixed list of header
 * strings and model objects to SearchAdapter. An observer on the adapter shows the empty view
 * whenever the adapter reports no items.
 */
package com.raltebex.gramophone.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raltebex.gramophone.R;
import com.raltebex.gramophone.adapter.SearchAdapter;
import com.raltebex.gramophone.loader.AlbumLoader;
import com.raltebex.gramophone.loader.ArtistLoader;
import com.raltebex.gramophone.loader.SongLoader;
import com.raltebex.gramophone.misc.WrappedAsyncTaskLoader;
import com.raltebex.gramophone.model.Album;
import com.raltebex.gramophone.model.Artist;
import com.raltebex.gramophone.model.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索结果展示界面，本地数据库上
 */

public class SearchLibraryFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Object>> {

    /**
     * Bundle key shared by newInstance, which writes the query, and onCreate, which reads it.
     */
    private static final String ARG_QUERY = "ARG_QUERY";
    /**
     * Identifies this fragment's single loader in its LoaderManager; initLoader and the callbacks
     * refer to it.
     */
    private static final int LOADER_ID = 5;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(android.R.id.empty)
    TextView empty;

    private String query;
    private SearchAdapter adapter;
    private AppCompatActivity mActivity;
    private Unbinder unbinder;

    /**
     * Storing the query in the arguments lets it survive the fragment being recreated, which a
     * constructor parameter would not.
     */
    public static SearchLibraryFragment newInstance(String query) {
        SearchLibraryFragment fragment = new SearchLibraryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_QUERY, query);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the context for the layout manager, the adapter and the loader.
        mActivity = (AppCompatActivity) getActivity();
        Bundle args = getArguments();
        // Without arguments, query stays null and the loader then returns an empty list.
        if (args != null) {
            query = args.getString(ARG_QUERY);
        }
    }

    @NonNull
    @Override
    public Loader<List<Object>> onCreateLoader(int id, @Nullable Bundle args) {
        // Called only when no loader with LOADER_ID exists yet, so a reused loader keeps the query
        // it was created with.
        return new AsyncSearchResultLoader(mActivity, query);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_library, container, false);
        // Binding must come before initView, which reads the bound recyclerView.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind clears the bound fields, so recyclerView and empty are null after
        // this point.
        unbinder.unbind();
    }

    private void initView(View view) {
        // The adapter starts with an empty list so the view is valid before the first load result
        // arrives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchAdapter(mActivity, Collections.emptyList());
        // Only onChanged is overridden, so the empty view updates on whole-set change
        // notifications but not on item-range ones.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // The loader may reset after onDestroyView has unbound the empty view.
                if (empty != null) empty.setVisibility(adapter.getItemCount() < 1 ? View.VISIBLE : View.GONE);
            }
        });
        recyclerView.setAdapter(adapter);
        // Starts the loader, or, if one with this id already exists, reconnects to it and
        // redelivers its last result.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onLoaderReset(Loader<List<Object>> loader) {
        // Drops the adapter's reference to the old result once the loader's data is no longer
        // valid.
        adapter.swapDataSet(Collections.emptyList());
    }

    @Override
    public void onLoadFinished(Loader<List<Object>> loader, List<Object> data) {
        // data is a mixed list in which each section title String is followed by its Song, Artist
        // or Album objects.
        adapter.swapDataSet(data);
    }

    /**
     * Static, so it holds no reference to the fragment, only its context and query.
     */
    private static class AsyncSearchResultLoader extends WrappedAsyncTaskLoader<List<Object>> {
        private final String query;

        public AsyncSearchResultLoader(Context context, String query) {
            super(context);
            this.query = query;
        }

        @Override
        public List<Object> loadInBackground() {
            // Results are gathered in a fixed order: songs, then artists, then albums.
            final List<Object> results = new ArrayList<>();
            // A null or empty query yields an empty list. A query of only spaces passes this check
            // and reaches the loaders as an empty string after trim.
            if (!TextUtils.isEmpty(query)) {
                final List<Song> songs = SongLoader.getSongs(getContext(), query.trim());
                // A header is added only for a non-empty section. For example, 2 songs, no artists
                // and 1 album give [songs title, song, song, albums title, album], five items in
                // all.
                if (!songs.isEmpty()) {
                    // add a section title as a header
                    results.add(getContext().getResources().getString(R.string.songs));
                    // add the songs
                    results.addAll(songs);
                }

                final List<Artist> artists = ArtistLoader.getArtists(getContext(), query.trim());
                if (!artists.isEmpty()) {
                    // add a section title as a header
                    results.add(getContext().getResources().getString(R.string.artists));
                    // add the artists
                    results.addAll(artists);
                }

                final List<Album> albums = AlbumLoader.getAlbums(getContext(), query.trim());
                if (!albums.isEmpty()) {
                    // add a section title as a header
                    results.add(getContext().getResources().getString(R.string.albums));
                    // add the albums
                    results.addAll(albums);
                }
            }
            return results;
        }
    }
}
