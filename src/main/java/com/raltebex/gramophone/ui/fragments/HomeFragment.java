/*
 * Shows a fixed catalogue of music genres as a three-column image grid and opens a
 * SoundcloudGenresFragment for whichever genre is tapped. onCreate builds the genre list once per
 * fragment instance, and onCreateView wires the grid to HomeAdapter. Both adapters read the same
 * mHomeGenres list by position. Each bind loads the genre picture with Glide and also writes it
 * into the shared Song.EMPTY_SONG object. HomeListAdapter binds the same list into list rows with
 * circular images.
 */
package com.raltebex.gramophone.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raltebex.appthemehelper.ThemeStore;
import com.raltebex.gramophone.App;
import com.raltebex.gramophone.R;
import com.raltebex.gramophone.model.Home;
import com.raltebex.gramophone.model.Song;
import com.raltebex.gramophone.ui.fragments.mainactivity.AbsMainActivityFragment;
import com.raltebex.gramophone.util.ViewUtil;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeFragment extends AbsMainActivityFragment {
    /**
     * Genre entries in display order. It is filled once in onCreate and only read afterwards, so
     * adapter positions map directly to indexes here.
     */
    private ArrayList<Home> mHomeGenres = new ArrayList<>();
    private RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The home grid adds no items to the options menu.
        setHasOptionsMenu(false);
        // A LinkedHashMap keeps insertion order, so the grid lists genres in the order of the put
        // calls below; a HashMap would scramble them. Putting the same key twice would replace the
        // earlier image rather than add a cell.
        LinkedHashMap<String, String> music = new LinkedHashMap<>();
        music.put("AlternativeRock", "https://i1.sndcdn.com/artworks-4c9TvN8A1hZR-0-large.jpg");
        music.put("Ambient", "https://i1.sndcdn.com/artworks-000026386477-uev08o-large.jpg");
        music.put("Classical", "https://i1.sndcdn.com/artworks-000114844328-9fufmp-large.jpg");
        music.put("Country", "https://i1.sndcdn.com/artworks-wkJawaxh3015-0-large.jpg");
        music.put("DanceEDM", "https://i1.sndcdn.com/artworks-6cq4l6goPFQE-0-large.jpg");
        music.put("Disco", "https://i1.sndcdn.com/artworks-000094534619-fjytkb-large.jpg");
        music.put("Dubstep", "https://i1.sndcdn.com/artworks-000022989552-dr662l-large.jpg");
        music.put("Electronic", "https://i1.sndcdn.com/artworks-000170468566-mxkvzo-large.jpg");
        music.put("HipHopRap", "https://i1.sndcdn.com/artworks-U8uV4p6vukIK-0-large.jpg");
        music.put("House", "https://i1.sndcdn.com/artworks-000373455918-gmn9w4-large.jpg");
        music.put("Indie", "https://i1.sndcdn.com/artworks-000219793663-mq15zg-large.jpg");
        music.put("Latin", "https://i1.sndcdn.com/artworks-noWoxgmPqX2u-0-large.jpg");
        music.put("Metal", "https://i1.sndcdn.com/artworks-PyYCexr8fIQt-0-large.jpg");
        music.put("Piano", "https://i1.sndcdn.com/artworks-000081115179-ez7msn-large.jpg");
        music.put("Pop", "https://i1.sndcdn.com/artworks-8j7ZM6AM9fzN-0-large.jpg");
        music.put("RBSoul", "https://i1.sndcdn.com/artworks-000549114318-ehpj32-large.jpg");
        music.put("Reggae", "https://i1.sndcdn.com/artworks-dymfzDneSUQl-0-large.jpg");
        music.put("Rock", "https://i1.sndcdn.com/avatars-000552194151-vyw3yk-large.jpg");
        music.put("Soundtrack", "https://i1.sndcdn.com/artworks-CVNUHIBoSWXp-0-large.jpg");
        music.put("Techno", "https://i1.sndcdn.com/artworks-000181871821-vbo0c4-large.jpg");
        music.put("Trance", "https://i1.sndcdn.com/artworks-000598128542-h40fjs-large.jpg");
        music.put("Trap", "https://i1.sndcdn.com/artworks-000097669324-m0f54p-large.jpg");
        music.put("World", "https://i1.sndcdn.com/artworks-000600104264-gmv51b-large.jpg");
        // Copies each name and image into a Home, so the 23 entries above give 23 grid cells.
        for (String genre : music.keySet()) {
            mHomeGenres.add(new Home(genre, music.get(genre)));
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_main_activity_recycler_view, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // Three equal columns; with 23 genres the last row holds two cells.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getMainActivity(), 3));
        mRecyclerView.setAdapter(new HomeAdapter());
        // Converts 2 dp to pixels and truncates the result: a density of 2.75 gives 5.5, which is
        // stored as 5 px.
        final float density = getResources().getDisplayMetrics().density;
        final int padding = (int) (2 * density);
        mRecyclerView.setPadding(padding, padding, padding, padding);
        // Only the fast-scroll subclass has a themable scrollbar, so the accent tint is applied
        // only when the layout provides one; a plain RecyclerView is left as is.
        if (mRecyclerView instanceof FastScrollRecyclerView) {
            FastScrollRecyclerView fastScrollRecyclerView = (FastScrollRecyclerView) mRecyclerView;
            ViewUtil.setUpFastScrollRecyclerViewColor(getActivity(), fastScrollRecyclerView, ThemeStore.accentColor(getActivity()));
        }
        return view;
    }

    /**
     * Grid adapter over mHomeGenres. Its item count is the list size, and each cell shows the
     * genre name with a rounded image.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        @Override
        public int getItemCount() {
            return mHomeGenres.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            holder.title.setText(mHomeGenres.get(position).getGenre());
            // The secondary text line is emptied here and hidden below, since genre cells carry
            // only a title.
            holder.text.setText("");
            // The listener captures the position passed to this bind. A tap hands a new
            // SoundcloudGenresFragment for that genre to the main activity to show.
            holder.itemView.setOnClickListener(view -> {
                SoundcloudGenresFragment fragment = SoundcloudGenresFragment.newInstance(mHomeGenres.get(position).getGenre());
                getMainActivity().setGenreFragment(fragment);
            });
            holder.text.setVisibility(View.GONE);
            try {
                // Every bind overwrites the shared Song.EMPTY_SONG with this row's image and marks
                // it non-local, so after scrolling it holds the image of whichever row was bound
                // last.
                Song.EMPTY_SONG.isLocalSong = false;
                Song.EMPTY_SONG.songImages = mHomeGenres.get(position).getImage();
                // Loads the image with corners rounded by 5 px and no margin. The default album
                // art shows while the image loads and replaces it if the load fails.
                Glide.with(App.getInstance()).load(mHomeGenres.get(position).getImage())
                        .bitmapTransform(new RoundedCornersTransformation(App.getInstance(), 5, 0, RoundedCornersTransformation.CornerType.ALL))
                        .error(R.drawable.default_album_art)
                        .placeholder(R.drawable.default_album_art)
                        .into(holder.image);
            } catch (Throwable throwable) {
                // A failure while loading is only logged, so one bad row does not stop the rest of
                // the grid from binding.
                throwable.printStackTrace();
            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false so that RecyclerView can attach the cell itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_home, parent, false);
            return new MyViewHolder(view);
        }

        /**
         * Caches the cell's views once at creation, so each rebind avoids repeated findViewById
         * lookups.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView title;
            TextView text;
            LinearLayout paletteColorContainer;

            MyViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.image);
                title = view.findViewById(R.id.title);
                text = view.findViewById(R.id.text);
                paletteColorContainer = view.findViewById(R.id.palette_color_container);
            }
        }
    }

    /**
     * List-row variant over the same mHomeGenres. It has the same click behaviour, but shows a
     * circular image and only a title.
     */
    class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.MyViewHolder> {

        @Override
        public int getItemCount() {
            return mHomeGenres.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            holder.genreTitle.setText(mHomeGenres.get(position).getGenre());
            holder.itemView.setOnClickListener(view -> {
                SoundcloudGenresFragment fragment = SoundcloudGenresFragment.newInstance(mHomeGenres.get(position).getGenre());
                getMainActivity().setGenreFragment(fragment);
            });
            try {
                // Makes the same shared Song.EMPTY_SONG write as the grid adapter, with the same
                // last-bound-wins result.
                Song.EMPTY_SONG.isLocalSong = false;
                Song.EMPTY_SONG.songImages = mHomeGenres.get(position).getImage();
                // Here the image is cropped to a circle; the placeholder and error drawables
                // behave as in HomeAdapter.
                Glide.with(App.getInstance()).load(mHomeGenres.get(position).getImage())
                        .error(R.drawable.default_album_art)
                        .placeholder(R.drawable.default_album_art)
                        .bitmapTransform(new CropCircleTransformation(getMainActivity()))
                        .into(holder.genreImage);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_home, parent, false);
            return new MyViewHolder(view);
        }

        /**
         * Holds only the genre image and title of a list row, looked up once per created view.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView genreImage;
            TextView genreTitle;

            MyViewHolder(View view) {
                super(view);
                genreImage = view.findViewById(R.id.genre_image);
                genreTitle = view.findViewById(R.id.genre_title);
            }
        }
    }
}
