/*
 * Lists the tracks of one genre fetched from SoundCloud and plays them. The genre comes in through
 * the fragment arguments; each view creation calls loadGenre, which clears the shared track list
 * and enqueues the request, and GenreCallback either fills that list or shows a warning. The
 * adapter reads the same list, and a tap turns the tracks from that row onward into Songs and
 * opens them as a new queue.
 */
package com.raltebex.gramophone.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raltebex.gramophone.IApiService;
import com.raltebex.gramophone.NetworkManager;
import com.raltebex.gramophone.R;
import com.raltebex.gramophone.ads.ApiConstants;
import com.raltebex.gramophone.helper.MusicPlayerRemote;
import com.raltebex.gramophone.model.Song;
import com.raltebex.gramophone.model.SoundBean;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The tracks of one SoundCloud genre, in the {@link R.layout#fragment_search_music} layout. A tap
 * plays from that track to the end of the list.
 */
public class SoundcloudGenresFragment extends Fragment {
    private static final String ARG_GENRE = "ARG_GENRE";

    private String mGenre;
    private final ArrayList<SoundBean> mSoundBeans = new ArrayList<>();
    private GenreAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mWarningMessage;
    private CircularProgressBar mCircularProgressBar;

    public static SoundcloudGenresFragment newInstance(String genre) {
        SoundcloudGenresFragment fragment = new SoundcloudGenresFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GENRE, genre);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects creation through newInstance: without arguments getArguments() returns null and
        // this line throws. The adapter is made here, once, so it outlives any re-creation of the
        // view.
        mGenre = getArguments().getString(ARG_GENRE);
        mAdapter = new GenreAdapter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_music, container, false);
        mWarningMessage = rootView.findViewById(R.id.tv_warning_message);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mCircularProgressBar = rootView.findViewById(R.id.progress);
        mWarningMessage.setVisibility(View.GONE);
        // Only clickable while a network error is shown.
        mWarningMessage.setOnClickListener(v -> loadGenre());
        loadGenre();
        return rootView;
    }

    /**
     * Starts a fresh load. The list is cleared and the adapter told before the request goes out,
     * so rows from an earlier load neither show while it runs nor get the new results appended to
     * them. Runs on view creation and again from a tap on the network-error message.
     */
    private void loadGenre() {
        mSoundBeans.clear();
        mWarningMessage.setVisibility(View.GONE);
        mCircularProgressBar.setIndeterminate(true);
        mRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
        // The answer arrives through GenreCallback on Retrofit's callback executor, which on
        // Android is the main thread; the view changes made there rely on that.
        NetworkManager.getSoundCloudRetrofit(IApiService.class)
                .getSoundCloudGenre(ApiConstants.SOUNDCLOUD_KEY, mGenre, 50).enqueue(new GenreCallback());
    }

    /**
     * Hides the list and shows the text. Only network errors pass true for clickable, so only they
     * retry through the listener set in onCreateView.
     */
    private void showWarningMessage(String warning, boolean clickable) {
        mRecyclerView.setVisibility(View.GONE);
        mWarningMessage.setText(warning);
        mWarningMessage.setClickable(clickable);
        mWarningMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the queue from the tapped position to the end: tapping row 3 of 10 queues rows 3 to
     * 9, seven songs. Index 0 in openQueue is therefore the tapped track.
     */
    private void playMusic(int position) {
        List<Song> songs = new ArrayList<>();
        for (int i = position; i < mSoundBeans.size(); i++) {
            SoundBean bean = mSoundBeans.get(i);
            // The bean's id, title, duration, download URL and artist map onto the Song; the other
            // constructor arguments are fixed values.
            Song song = new Song(bean.id, bean.title, 100, 100, bean.getDuration(), bean.getDownloadurl(), 100L, 100, bean.getArtist(), 100, "");
            // Marked online, so PlaylistStore keeps it apart from a library song that has the same
            // id.
            song.isLocalSong = false;
            song.songImages = bean.artwork_url;
            songs.add(song);
        }
        MusicPlayerRemote.openQueue(songs, 0, true);
    }

    /**
     * Both outcomes stop the progress bar before anything else, so it stops spinning whether the
     * request succeeds or fails.
     */
    class GenreCallback implements Callback<List<SoundBean>> {
        @Override
        public void onFailure(Call<List<SoundBean>> call, Throwable t) {
            mCircularProgressBar.progressiveStop();
            mCircularProgressBar.setIndeterminate(false);
            showWarningMessage("Network error. Tap to load again.", true);
        }

        @Override
        public void onResponse(Call<List<SoundBean>> call, Response<List<SoundBean>> response) {
            mCircularProgressBar.progressiveStop();
            mCircularProgressBar.setIndeterminate(false);
            // A failed HTTP status or a missing body counts as a network error and offers a retry;
            // an empty list is a real answer, so its message is not clickable.
            if (!response.isSuccessful() || response.body() == null) {
                showWarningMessage("Network error. Tap to load again.", true);
            } else if (response.body().isEmpty()) {
                showWarningMessage("No results found.", false);
            } else {
                mSoundBeans.addAll(response.body());
                // Until the first success the RecyclerView has no adapter, so the
                // notifyDataSetChanged in loadGenre has nothing to redraw on the first load.
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    }

    /**
     * Binds rows straight from mSoundBeans, so any change to that list must be followed by a
     * notify call or a new setAdapter.
     */
    class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.MyViewHolder> {

        @Override
        public int getItemCount() {
            return mSoundBeans.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            SoundBean bean = mSoundBeans.get(position);
            holder.title.setText(bean.title);
            holder.artist.setText(bean.getArtist());
            Glide.with(getActivity()).load(bean.artwork_url).placeholder(R.drawable.default_album_art).error(R.drawable.default_album_art).into(holder.image);
            // The position is captured at bind time; it stays correct because the list only
            // changes through clear and addAll, each followed by a rebind.
            holder.itemView.setOnClickListener(v -> playMusic(position));
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_search_music, parent, false);
            // The row layout carries download, favourite and add-to-playlist buttons; genre rows
            // show none of them.
            view.findViewById(R.id.download).setVisibility(View.GONE);
            view.findViewById(R.id.favorite).setVisibility(View.GONE);
            view.findViewById(R.id.add_list).setVisibility(View.GONE);
            return new MyViewHolder(view);
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView title, artist;

            MyViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                title = itemView.findViewById(R.id.title);
                // The artist line is the view with id text.
                artist = itemView.findViewById(R.id.text);
            }
        }
    }
}
