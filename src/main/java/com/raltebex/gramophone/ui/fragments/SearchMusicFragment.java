/*
 * Runs a music search for one query and lists the matches, from which a row can be played,
 * downloaded or added to a playlist. searchMusic clears the shared mSearchMusicBeans list, picks
 * one backend from the remote config, the country code and the proxy state, and passes it a
 * callback. Each callback turns the backend's results into SearchMusicBean entries tagged with a
 * channel number, appends them to that list and calls showMusicResult, which filters blocked words
 * and then attaches the adapter or shows a warning. When a row is played, channels 1 to 3 first
 * resolve a stream through MusicManager, while other channels queue their stored download URLs
 * directly. mAdapter is created in onCreate and the views are bound in initView, and both must
 * exist before searchMusic runs, because it touches each of them.
 */
package com.raltebex.gramophone.ui.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raltebex.gramophone.App;
import com.raltebex.gramophone.IApiService;
import com.raltebex.gramophone.NetworkManager;
import com.raltebex.gramophone.R;
import com.raltebex.gramophone.ads.ApiConstants;
import com.raltebex.gramophone.dialogs.AddToPlaylistDialog;
import com.raltebex.gramophone.download.DownloadHandler;
import com.raltebex.gramophone.download.MusicManager;
import com.raltebex.gramophone.download.MusicSearch;
import com.raltebex.gramophone.download.YTAudioBean;
import com.raltebex.gramophone.download.YTGetAudios;
import com.raltebex.gramophone.helper.MusicPlayerRemote;
import com.raltebex.gramophone.model.MyMp3Song;
import com.raltebex.gramophone.model.QQMusic.QBean;
import com.raltebex.gramophone.model.RildsTrackBean;
import com.raltebex.gramophone.model.SearchMusicBean;
import com.raltebex.gramophone.model.Song;
import com.raltebex.gramophone.model.jamendo.ResultBean;
import com.raltebex.gramophone.util.MusicUtil;
import com.raltebex.gramophone.views.IconImageView;
import com.raltebex.gramophone.xxtea.CheckUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Interact with the {@link R.layout#fragment_search_music} layout.
 * Search music via network and enable user to download them.
 */

public class SearchMusicFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the query and from which onCreate reads it back.
     */
    private static final String ARG_QUERY = "ARG_QUERY";

    /**
     * Reads mSearchMusicBeans directly by position, so it must be notified or reattached whenever
     * that list changes.
     */
    private SearchMusicAdapter mAdapter;
    private AppCompatActivity mActivity;
    private RecyclerView mRecyclerView;
    /**
     * Query reused when the warning text is tapped to retry; searchMusic replaces it only with a
     * non-empty query.
     */
    private String mStrQuery;
    /**
     * Made clickable only for network errors, where a tap reruns searchMusic with mStrQuery.
     */
    private TextView mWarningMessage;
    private CircularProgressBar mCircularProgressBar;

    private ProgressDialog progressDialog;
    private ArrayList<MyMp3Song> mMyMp3Songs = new ArrayList<>();
    /**
     * Backs the adapter. Every search callback appends to it, and searchMusic clears it before
     * each new request.
     */
    private ArrayList<SearchMusicBean> mSearchMusicBeans = new ArrayList<>();

    /**
     * Removes, in place, each bean whose title or artist contains a blocked keyword or whose title
     * contains a blocked title word, then reports whether anything is left. showMusicResult calls
     * it after a callback has appended results, so filtering happens before the adapter is
     * attached.
     */
    private boolean filterKeyword(){
        Iterator<SearchMusicBean> iterator = mSearchMusicBeans.iterator();
        // Written without spaces or hyphens, because isContainsKeyword strips both from the text
        // before matching.
        String[] blockedKeywords = new String[]{"brunomars", "rycooder", "kwesiarthur", "johnsykes-shredz"};
        // The remote filter is one hyphen-separated string appended after the built-in keywords;
        // for example "abc-def" yields two extra entries, giving a merged array of 4 + 2 = 6.
        if(!TextUtils.isEmpty(CheckUtils.getDefaultMusicUpdate().getKeywordFilter())){
            String[] configuredKeywords = CheckUtils.getDefaultMusicUpdate().getKeywordFilter().split("-");
            if(configuredKeywords != null && configuredKeywords.length > 0){
                String[] mergedKeywords = new String[blockedKeywords.length + configuredKeywords.length];
                System.arraycopy(blockedKeywords,0,mergedKeywords,0,blockedKeywords.length);
                System.arraycopy(configuredKeywords,0,mergedKeywords,blockedKeywords.length,configuredKeywords.length);
                blockedKeywords = mergedKeywords;
            }
        }
        // Checked against the title only, never against the artist name.
        final String[] blockedTitleWords = new String[] {"fuck", "sex", "ass", "moron", "idiot", "punk", "bitch"};
        // Iterator.remove is used so beans can be dropped during traversal without a
        // ConcurrentModificationException.
        while (iterator.hasNext()){
            SearchMusicBean bean = iterator.next();
            if (isContainsKeyword(bean.title, blockedKeywords)
                    || isContainsKeyword(bean.artistName, blockedKeywords)
                    || isContainsKeyword(bean.title, blockedTitleWords)) {
                iterator.remove();
            }
        }

        // True when at least one bean survives; false makes showMusicResult show "No results
        // found.".
        return (mSearchMusicBeans != null && mSearchMusicBeans.size() != 0);
    }

    public SearchMusicFragment() {
    }

    /**
     * Builds a Song from the bean at position using its id, title, duration, download URL and
     * artist, with the other numeric arguments fixed. Rows use it for the favourite state, the
     * favourite toggle and the playlist dialog.
     */
    private Song getCurrentSong(int position) {
        final SearchMusicBean bean = mSearchMusicBeans.get(position);
        Song song = new Song(bean.id, bean.getTitle(), 100, 100, bean.getDuration(), bean.downloadUrl, 100L, 100, bean.getArtistName(), 100, "");
        song.isLocalSong = false;
        // If getImage throws, the image is set to a single space so the Song is still returned.
        try {
            song.songImages = bean.getImage();
        } catch (Exception e){
            song.songImages = " ";
            e.printStackTrace();
        }

        return song;
    }

    /**
     * Binds the views and hides the warning until a search fails. Tapping the warning retries with
     * the stored query, but only while showWarningMessage has made it clickable.
     */
    private void initView(View rootView) {
        mWarningMessage = rootView.findViewById(R.id.tv_warning_message);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mCircularProgressBar = rootView.findViewById(R.id.progress);
        mCircularProgressBar.setClickable(true);
        mWarningMessage.setVisibility(View.GONE);
        mWarningMessage.setOnClickListener(v -> searchMusic(mStrQuery));
    }

    /**
     * Returns false for null or empty text. Otherwise drops spaces and hyphens, lowercases, and
     * tests each keyword as a substring; for example "Bruno Mars - Hit" becomes "brunomarshit",
     * which contains "brunomars". Keywords themselves are not lowercased.
     */
    private boolean isContainsKeyword(String text, String[] keywords) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        text = text.replaceAll("[ -]", "").toLowerCase();
        for (String keyword : keywords) {
            if (text.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fragment创建函数
     * @param strArg 携带的字符串信息
     * @return 返回创建的Fragment
     */
    public static SearchMusicFragment newInstance(String strArg) {
        // Puts the query in the arguments Bundle so that onCreate can read it back, including
        // after the fragment is recreated.
        SearchMusicFragment fragment = new SearchMusicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, strArg);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Dispatches on the tapped bean's channel. The "Playing..." toast appears before dispatch, so
     * it shows even if stream resolution later fails.
     */
    private void playMusic(int position){
        Toast.makeText(mActivity,"Playing...",Toast.LENGTH_SHORT).show();
        List<Song> songs = new ArrayList<>();
        // Channels 1 to 3 store a page URL rather than a playable one, so a stream is looked up
        // first and only the tapped track is queued.
        if (mSearchMusicBeans.get(position).channel == 1) {
            playSoundcloudMusic(position);
            return;
        }
        if (mSearchMusicBeans.get(position).channel == 2) {
            playYoutubeMusic(position);
            return;
        }

        // Channel 3 beans come from RildsCallback and are resolved the same way as channel 2.
        if(mSearchMusicBeans.get(position).channel == 3){
            playYoutubeMusic(position);
            return;
        }

        // Other channels, such as 4 and 8, already hold playable URLs, so the queue runs from the
        // tapped row to the end and starts at index 0, which is the tapped song; with 10 results
        // and a tap on position 7, three songs are queued.
        for (int i = position; i < mSearchMusicBeans.size(); i++){
            SearchMusicBean searchMusicBean = mSearchMusicBeans.get(i);
            Song song = new Song(searchMusicBean.id, searchMusicBean.getTitle(), 100, 100, searchMusicBean.getDuration(), searchMusicBean.downloadUrl, 100L, 100, searchMusicBean.getArtistName(), 100, "");
            song.isLocalSong = false;
            try {
                song.songImages = searchMusicBean.getImage();
            } catch (Exception e){
                song.songImages = " ";
                e.printStackTrace();
            }

            songs.add(song);
        }

        MusicPlayerRemote.openQueue(songs,0,true);
    }

    /**
     * Resolves audio for the bean's listen URL through getAudiosSound. On success it stores the
     * first resolved URL in the bean and plays a one-song queue; on failure or an empty result it
     * shows a toast.
     */
    private void playSoundcloudMusic(int position) {
        final List<Song> songs = new ArrayList<>();
        MusicManager.getInstance().getAudiosSound(mSearchMusicBeans.get(position).getListenUrl(), new YTGetAudios.onAudiosListener() {
            @Override
            public void onError() {
                Toast.makeText(mActivity, "Play failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<YTAudioBean> ytList) {
                if(ytList == null || ytList.size() <= 0){
                    Toast.makeText(mActivity,"Error",Toast.LENGTH_SHORT).show();
                    return ;
                }
                // Pads the list to at least three entries by repeating the last one, so [a, b]
                // becomes [a, b, b] and [a] becomes [a, a, a]. A list of three or more is copied
                // as it is.
                ArrayList<YTAudioBean> ytAudioBeans = new ArrayList<>();
                if(ytList.size() >= 3){
                    ytAudioBeans.addAll(ytList);
                }else if(ytList.size() == 2){
                    ytAudioBeans.add(ytList.get(0));
                    ytAudioBeans.add(ytList.get(1));
                    ytAudioBeans.add(ytList.get(1));
                }else if(ytList.size() == 1){
                    ytAudioBeans.add(ytList.get(0));
                    ytAudioBeans.add(ytList.get(0));
                    ytAudioBeans.add(ytList.get(0));
                }

                // The bean is looked up by position again when the callback runs, so the result
                // goes to whatever bean sits at that index at that moment.
                SearchMusicBean searchMusicBean = mSearchMusicBeans.get(position);
                // Replacing downloadUrl here means a later download of this row receives the
                // resolved stream URL rather than the page URL.
                searchMusicBean.setDownloadUrl(ytAudioBeans.get(0).url);
                searchMusicBean.ytlist = ytAudioBeans;
                Song song = new Song(searchMusicBean.id, searchMusicBean.getTitle(), 100, 100, searchMusicBean.getDuration(), searchMusicBean.downloadUrl, 100L, 100, searchMusicBean.getArtistName(), 100, "");
                song.isLocalSong = false;
                try {
                    song.songImages = searchMusicBean.getImage();
                } catch (Exception e){
                    song.songImages = " ";
                    e.printStackTrace();
                }
                songs.add(song);
                MusicPlayerRemote.openQueue(songs,0,true);
            }
        });
    }

    /**
     * Same steps as playSoundcloudMusic, but it resolves through getAudiosYT; it is used for
     * channels 2 and 3.
     */
    private void playYoutubeMusic(int position) {
        final List<Song> songs = new ArrayList<>();
        MusicManager.getInstance().getAudiosYT(mSearchMusicBeans.get(position).getListenUrl(), new YTGetAudios.onAudiosListener() {
            @Override
            public void onError() {
                Toast.makeText(mActivity, "Play failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<YTAudioBean> ytList) {
                if(ytList == null || ytList.size() <= 0){
                    Toast.makeText(mActivity,"Error",Toast.LENGTH_SHORT).show();
                    return ;
                }
                ArrayList<YTAudioBean> ytAudioBeans = new ArrayList<>();
                if(ytList.size() >= 3){
                    ytAudioBeans.addAll(ytList);
                }else if(ytList.size() == 2){
                    ytAudioBeans.add(ytList.get(0));
                    ytAudioBeans.add(ytList.get(1));
                    ytAudioBeans.add(ytList.get(1));
                }else if(ytList.size() == 1){
                    ytAudioBeans.add(ytList.get(0));
                    ytAudioBeans.add(ytList.get(0));
                    ytAudioBeans.add(ytList.get(0));
                }

                SearchMusicBean searchMusicBean = mSearchMusicBeans.get(position);
                searchMusicBean.setDownloadUrl(ytAudioBeans.get(0).url);
                searchMusicBean.ytlist = ytAudioBeans;
                Song song = new Song(searchMusicBean.id, searchMusicBean.getTitle(), 100, 100, searchMusicBean.getDuration(), searchMusicBean.downloadUrl, 100L, 100, searchMusicBean.getArtistName(), 100, "");
                song.isLocalSong = false;
                try {
                    song.songImages = searchMusicBean.getImage();
                } catch (Exception e){
                    song.songImages = " ";
                    e.printStackTrace();
                }
                songs.add(song);
                MusicPlayerRemote.openQueue(songs,0,true);
            }
        });
    }

    /**
     * Starts a new search and returns at once; the chosen callback later fills mSearchMusicBeans
     * and updates the view.
     */
    private void searchMusic(String query){
        // Cleared first so that the callback's appends form the whole new result set.
        if (mSearchMusicBeans != null) mSearchMusicBeans.clear();
        // An empty query leaves mStrQuery unchanged, but the requests below still send the query
        // exactly as it was passed.
        if (!query.equals("")) {
            mStrQuery = query;
        }

        mWarningMessage.setVisibility(View.GONE);
        mCircularProgressBar.setIndeterminate(true);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Removing the old rows and notifying the adapter clears previous results from the screen
        // while the request is in progress.
        mRecyclerView.removeAllViews();
        mAdapter.notifyDataSetChanged();

        // When the App flag isDisable is set or a Wi-Fi proxy is detected, Jamendo is used
        // regardless of the configured service, with the configured Jamendo ID, 50, the query and
        // 0.
        if(App.getInstance().isDisable || CheckUtils.isWifiProxy(mActivity)){
            NetworkManager.getJamendoRetrofit(IApiService.class).getJamendoMusic(CheckUtils.getDefaultMusicUpdate().getJamendoID(), 50, query, 0).enqueue(new JamendoCallback());
            return ;
        }
        // The same Jamendo request is made when the stored country code passes isCountry_IN.
        if(!TextUtils.isEmpty(ApiConstants.countryISO) && CheckUtils.isCountry_IN(ApiConstants.countryISO)){
            NetworkManager.getJamendoRetrofit(IApiService.class).getJamendoMusic(CheckUtils.getDefaultMusicUpdate().getJamendoID(), 50, query, 0).enqueue(new JamendoCallback());
            return;
        }

        // Otherwise the configured service selects the backend: 1 calls searchSound, 2 calls
        // searchYT, 3 scrapes via RildsCallback, 4 queries QQ, and any other value falls back to
        // Jamendo.
        if(CheckUtils.getDefaultMusicUpdate().getService() == 1){
            MusicManager.getInstance().searchSound(query, new SoundCallback());
        } else if(CheckUtils.getDefaultMusicUpdate().getService() == 2){
            MusicManager.getInstance().searchYT(query, new YTCallback());
        } else if(CheckUtils.getDefaultMusicUpdate().getService() == 3){
            new RildsCallback().execute(query);
        } else if (CheckUtils.getDefaultMusicUpdate().getService() == 4) {
            NetworkManager.getQQRetrofit(IApiService.class).getQQMusic(query).enqueue(new QQCallback());
        } else {
            NetworkManager.getJamendoRetrofit(IApiService.class).getJamendoMusic(CheckUtils.getDefaultMusicUpdate().getJamendoID(), 50, query, 0).enqueue(new JamendoCallback());
        }
    }
    /**
     * Saves the host activity and creates the adapter before onCreateView, where searchMusic first
     * notifies it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(false);
        mActivity = (AppCompatActivity) getActivity();
        mAdapter = new SearchMusicAdapter();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mStrQuery = arguments.getString(ARG_QUERY);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each time a view is created the search starts at once, so recreating the view runs the
        // query again.
        View rootView = inflater.inflate(R.layout.fragment_search_music, container, false);

        initView(rootView);
        searchMusic(mStrQuery);

        return rootView;
    }

    /**
     * Called by the callbacks once results are appended. The layout manager and adapter are set
     * again on every call, so the list rebinds from the current mSearchMusicBeans.
     */
    public void showMusicResult() {
        if(filterKeyword()){
            //显示搜索结果
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            mRecyclerView.setAdapter(mAdapter);
        }else{
            //显示警告信息
            showWarningMessage("No results found.",false);
        }
    }

    /**
     * Hides the list and shows the text; isClickable decides whether tapping it reruns the search.
     */
    public void showWarningMessage(String warning,boolean isClickable) {
        mRecyclerView.setVisibility(View.GONE);
        mWarningMessage.setText(warning);
        mWarningMessage.setClickable(isClickable);
        mWarningMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Binds rows straight from mSearchMusicBeans; each click handler captures the position it was
     * bound at.
     */
    class SearchMusicAdapter extends RecyclerView.Adapter<SearchMusicAdapter.MyViewHolder>{

        @Override
        public int getItemCount() {
            return mSearchMusicBeans.size();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            holder.title.setText(mSearchMusicBeans.get(position).getTitle());
            holder.artist.setText(mSearchMusicBeans.get(position).getArtistName());
            // A failing image load is caught so the rest of the row still binds.
            try {
                Glide.with(mActivity).load(mSearchMusicBeans.get(position).getImage()).placeholder(R.drawable.default_album_art).error(R.drawable.default_album_art).into(holder.image);
            } catch (Throwable e){
                e.printStackTrace();
            }
            final boolean isFavorite = MusicUtil.isFavorite(getActivity(), getCurrentSong(position));
            holder.favorite.setImageResource(isFavorite ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp);
            holder.favorite.setVisibility(View.GONE);
            // The download button is shown only when the remote config enables isTubeDownload.
            if(CheckUtils.getDefaultMusicUpdate().isTubeDownload()){
                holder.download.setVisibility(View.VISIBLE);
            }else{
                holder.download.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(v -> {
                playMusic(position);
            });
            // Passes the bean itself; if the row was played first, its downloadUrl already holds
            // the resolved stream URL.
            holder.download.setOnClickListener(view -> {
                DownloadHandler.downloadMusic(mActivity,mSearchMusicBeans.get(position));
            });
            holder.favorite.setOnClickListener(v -> MusicUtil.toggleFavorite(getActivity(), getCurrentSong(position)));
            // A fresh Song is built from the bean for the playlist dialog on each tap.
            holder.addToList.setOnClickListener(v -> {
                final Song song = getCurrentSong(position);
                AddToPlaylistDialog.create(song).show(getFragmentManager(), "ADD_PLAYLIST");
            });
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_search_music,parent,false);
            return new MyViewHolder(view);
        }

        /**
         * Caches the row's views once per holder so binding does not repeat findViewById.
         */
        class MyViewHolder extends RecyclerView.ViewHolder{
            ImageView image;
            IconImageView download, favorite, addToList;
            TextView title,artist;
            MyViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                title = itemView.findViewById(R.id.title);
                artist = itemView.findViewById(R.id.text);
                download = itemView.findViewById(R.id.download);
                favorite = itemView.findViewById(R.id.favorite);
                addToList = itemView.findViewById(R.id.add_list);
            }
        }
    }

    /**
     * Each outcome stops the progress bar; an empty result gives a non-clickable warning and an
     * error gives a clickable retry. On success every StreamInfoItem becomes a channel 1 bean
     * whose download and listen URLs both hold the item's page URL, which playSoundcloudMusic
     * resolves later.
     */
    class SoundCallback implements MusicSearch.onSearchListener {
        @Override
        public void onEmpty() {
            mCircularProgressBar.progressiveStop();
            mCircularProgressBar.setIndeterminate(false);
            showWarningMessage("No results found.",false);
        }

        @Override
        public void onError() {
            mCircularProgressBar.progressiveStop();
            mCircularProgressBar.setIndeterminate(false);
            showWarningMessage("Network error. Tap to load again.",true);
        }

        @Override
        public void onSuccess(List<StreamInfoItem> list) {
            mCircularProgressBar.progressiveStop();
            mCircularProgressBar.setIndeterminate(false);
            if(list == null || list.size() == 0){
                onEmpty();
                return;
            }
            for(int i = 0; i < list.size(); i++){
                SearchMusicBean bean = new SearchMusicBean();
                // The id is the hash of the item URL, so results with the same URL get the same
                // id.
                bean.id = list.get(i).getUrl().hashCode();
                bean.channel = 1;
                bean.setTitle(list.get(i).getName());
                bean.setArtistName(list.get(i).getUploaderName());
                // The long duration is narrowed to int.
                bean.setDuration((int) list.get(i).getDuration());
                bean.setDownloadUrl(list.get(i).getUrl());
                bean.setListenUrl(list.get(i).getUrl());
                bean.setImage(list.get(i).getThumbnailUrl());
                mSearchMusicBeans.add(bean);
            }
            showMusicResult();
        }
    }

    /**
     * Same mapping as SoundCallback, but beans are tagged channel 2, so playback resolves them
     * through getAudiosYT.
     */
    class YTCallback implements MusicSearch.onSearchListener {
        @Override
        public void onEmpty() {
            mCircularProgressBar.progressiveStop();
            mCircularProgressBar.setIndeterminate(false);
            showWarningMessage("No results found.", false);
        }

        @Override
        public void onError() {
            mCircularProgressBar.progressiveStop();
            mCircularProgressBar.setIndeterminate(false);
            showWarningMessage("Network error. Tap to load again.", true);
        }

        @Override
        public void onSuccess(List<StreamInfoItem> list) {
            mCircularProgressBar.progressiveStop();
            mCircularProgressBar.setIndeterminate(false);
            if(list == null || list.size() == 0){
                onEmpty();
                return;
            }
            for(int i = 0; i < list.size(); i++) {
                SearchMusicBean bean = new SearchMusicBean();
                bean.id = list.get(i).getUrl().hashCode();
                bean.channel = 2;
                bean.setTitle(list.get(i).getName());
                bean.setArtistName(list.get(i).getUploaderName());
                bean.setDuration((int) list.get(i).getDuration());
                bean.setDownloadUrl(list.get(i).getUrl());
                bean.setListenUrl(list.get(i).getUrl());
                bean.setImage(list.get(i).getThumbnailUrl());
                mSearchMusicBeans.add(bean);
            }
            showMusicResult();
        }
    }

    /**
     * A transport failure gives a clickable retry. A response counts as a result only when it is
     * HTTP-successful, has a body, has header code 0 and has a non-empty results list; otherwise
     * "No results found." is shown.
     */
    class JamendoCallback implements Callback<ResultBean> {
        @Override
        public void onFailure(Call<ResultBean> call, Throwable t) {
            mCircularProgressBar.progressiveStop();
            mCircularProgressBar.setIndeterminate(false);
            showWarningMessage("Network error. Tap to load again.",true);
        }

        @Override
        public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
            mCircularProgressBar.progressiveStop();
            mCircularProgressBar.setIndeterminate(false);
            if(response.isSuccessful() && response.body() != null && response.body().headers.getCode() == 0 && response.body().results != null && response.body().results.size() > 0){
                for(int i = 0; i < response.body().results.size(); i++){
                    SearchMusicBean bean = new SearchMusicBean();
                    // Channel 8 reaches the default branch of playMusic, which queues downloadUrl,
                    // here the result's audio field, without any lookup.
                    bean.channel = 8;
                    bean.id = response.body().results.get(i).id;
                    bean.setTitle(response.body().results.get(i).name);
                    bean.setArtistName(response.body().results.get(i).artist_name);
                    bean.setDuration(response.body().results.get(i).duration);
                    bean.setDownloadUrl(response.body().results.get(i).audio);
                    bean.setListenUrl(response.body().results.get(i).audiodownload);
                    bean.setImage(response.body().results.get(i).image);
                    mSearchMusicBeans.add(bean);
                }
                showMusicResult();
            }else{
                showWarningMessage("No results found.",false);
            }
        }
    }

    /**
     * The body is a JSON object wrapped in a call, so the text between the first "(" and the last
     * ");" is parsed; for example "cb({...});" yields "{...}". Any exception, including a missing
     * body or missing markers, shows the clickable network error.
     */
    class MyMp3Callback implements Callback<String>{
        @Override
        public void onFailure(Call<String> call, Throwable t) {
            mCircularProgressBar.progressiveStop();
            mCircularProgressBar.setIndeterminate(false);
            showWarningMessage("Network error. Tap to load again.",true);
        }

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            mCircularProgressBar.progressiveStop();
            mCircularProgressBar.setIndeterminate(false);
            try{
                String body = response.body();
                String json = body.substring(body.indexOf("(") + 1, body.lastIndexOf(");"));
                JSONObject root = new JSONObject(json);
                JSONArray songs = root.getJSONArray("response");
                // Parsing starts at index 1, so the first element of the "response" array is not
                // turned into a song.
                for (int i = 1; i < songs.length(); i++) {
                    MyMp3Song myMp3Song = new Gson().fromJson(songs.getJSONObject(i).toString(), MyMp3Song.class);
                    mMyMp3Songs.add(myMp3Song);
                }
                if(mMyMp3Songs.size() > 0){
                    mCircularProgressBar.progressiveStop();
                    mCircularProgressBar.setIndeterminate(false);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                    mRecyclerView.setAdapter(mAdapter);
                }else{
                    showWarningMessage("No results found.",false);
                }
            }catch (Exception e){
                e.printStackTrace();
                showWarningMessage("Network error. Tap to load again.",true);
            }
        }
    }

    /**
     * An AsyncTask whose blocking page fetch runs in doInBackground, off the main thread;
     * onPostExecute then updates the views on the main thread.
     */
    class RildsCallback extends AsyncTask<String,Void,List<RildsTrackBean>>{

        /**
         * Builds "0." followed by 17 digits taken from the string form of a random double scaled
         * by 10^17, after removing "." and "E". For example 1.2345678901234567E16 gives
         * "1234567890123456716", whose first 17 characters are used; the result is sent as the
         * "__" query parameter.
         */
        private String getRandomNum(){
            try {
                Random random = new Random();
                String digits = String.valueOf(random.nextDouble() * Math.pow(10,17)).replace(".","").replace("E","");
                return "0." + digits.substring(0,17);
            }catch (Throwable e){
                // Reached when the digit string is shorter than 17 characters: 5.0E16, for
                // example, becomes "5016", so substring throws.
                return "0.20169563084401454";
            }
        }

        /**
         * Fetches the search page with the URL-encoded query and reads each li under div.xblock >
         * ul. From each item it takes the data-url of the link in div.playlist-btn, the duration
         * text, the artist link text, the title link's href as id and the title from its em
         * element. Items without a stream URL, or that throw, are skipped; a failed fetch returns
         * null.
         */
        private List<RildsTrackBean> getRildsTrackList(String query){
            List<RildsTrackBean> trackBeans = new ArrayList<>();
            try {
                Element document = Jsoup.connect(ApiConstants.RILDS_BASE_URL + "/api/search?query=" + URLEncoder.encode(query, "UTF-8") +"&__=" + getRandomNum()).get();
                if(document == null){
                    return null;
                }
                for(Element element : document.select("div.xblock > ul > li")){
                    String id = "";
                    String streamUrl = null;
                    String duration = null;
                    String artist = null;
                    String title = null;
                    try {
                        Element child = element.select("div.playlist-btn").first();
                        if(child != null){
                            child = child.select("a[data-url]").first();
                        }

                        if(child != null){
                            streamUrl = child.attributes().get("data-url");
                        }

                        child = element.select("div.playlist-right").first();
                        if(child != null){
                            child = child.select("span.playlist-duration").first();
                        }

                        if(child != null){
                            duration = child.text();
                        }

                        child = element.select("div.playlist-name").first();
                        if(child != null){
                            child = child.select("span.playlist-name-artist > a").first();
                        }
                        if(child != null){
                            artist = child.text();
                        }

                        child = element.select("div.playlist-name").first();
                        if(child != null){
                            child = child.select("span.playlist-name-title > a").first();
                        }
                        // When the title link is missing, id stays empty and title stays null, but
                        // the item is still kept if it has a stream URL.
                        if(child == null){
                            id = "";
                        }else{
                            id = child.attributes().get("href");
                        }

                        if(child != null){
                            child = child.select("em").first();
                            if(child != null){
                                title = child.text();
                            }
                        }

                        // The stream URL also becomes the final URL, and platform 3 is set on each
                        // kept track.
                        if(!TextUtils.isEmpty(streamUrl)){
                            RildsTrackBean trackBean = new RildsTrackBean(id, "", title, artist, duration,streamUrl,null);
                            trackBean.setFinalUrl(streamUrl);
                            trackBean.setPlatform(3);
                            trackBeans.add(trackBean);
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
                return trackBeans;
            }catch (Throwable e){
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected List<RildsTrackBean> doInBackground(String... strings) {
            // Only the first argument is read, which is the query passed to execute.
            return getRildsTrackList(strings[0]);
        }

        @Override
        protected void onPostExecute(List<RildsTrackBean> trackBeans) {
            mCircularProgressBar.progressiveStop();
            mCircularProgressBar.setIndeterminate(false);
            // Maps each track to a channel 3 bean whose download and listen URLs are both the
            // scraped stream URL.
            if (trackBeans != null && trackBeans.size() > 0) {
                for (RildsTrackBean trackBean : trackBeans){
                    SearchMusicBean searchMusicBean = new SearchMusicBean();
                    // The id is the hash of the title link's href, so tracks with the same href
                    // share an id.
                    searchMusicBean.id = trackBean.getId().hashCode();
                    searchMusicBean.channel = 3;
                    searchMusicBean.setTitle(trackBean.getTitle());
                    searchMusicBean.setArtistName(trackBean.getAuthor());
                    searchMusicBean.setDuration(trackBean.getDuration());
                    searchMusicBean.setDownloadUrl(trackBean.getStreamURL());
                    searchMusicBean.setListenUrl(trackBean.getStreamURL());
                    searchMusicBean.setImage(trackBean.getImage());
                    // Prefills ytlist with three copies of the stream URL, matching the
                    // three-entry padding done after playback resolution.
                    ArrayList<YTAudioBean> ytAudioBeans = new ArrayList<>();
                    YTAudioBean audioBean = new YTAudioBean();
                    audioBean.url = trackBean.getStreamURL();
                    ytAudioBeans.add(audioBean);
                    ytAudioBeans.add(audioBean);
                    ytAudioBeans.add(audioBean);
                    searchMusicBean.ytlist = ytAudioBeans;
                    mSearchMusicBeans.add(searchMusicBean);
                }
                showMusicResult();
            }else{
                showWarningMessage("Network error. Tap to load again.", true);
            }
        }
    }

    /**
     * A transport failure gives a clickable retry. Results are mapped only when the body has code
     * 0 and a non-empty data.song.list; any missing level shows "No results found.".
     */
    class QQCallback implements Callback<QBean> {
        @Override
        public void onFailure(Call<QBean> call, Throwable t) {
            mCircularProgressBar.progressiveStop();
            mCircularProgressBar.setIndeterminate(false);
            showWarningMessage("Network error. Tap to load again.", true);
        }

        @Override
        public void onResponse(Call<QBean> call, Response<QBean> response) {
            mCircularProgressBar.progressiveStop();
            mCircularProgressBar.setIndeterminate(false);
            if (response.isSuccessful() && response.body() != null && response.body().code == 0 && response.body().data != null && response.body().data.song != null && response.body().data.song.list != null && response.body().data.song.list.size() > 0) {
                for (int i = 0; i < response.body().data.song.list.size(); i++) {
                    SearchMusicBean bean = new SearchMusicBean();
                    // Channel 4 reaches the default branch of playMusic, which queues download1
                    // directly.
                    bean.channel = 4;
                    bean.id = response.body().data.song.list.get(i).songid;
                    bean.setTitle(response.body().data.song.list.get(i).songname);
                    // The first singer's name is used as the artist; with no singers, the album
                    // name is used instead.
                    if (response.body().data.song.list.get(i).singer != null && response.body().data.song.list.get(i).singer.size() > 0) {
                        bean.setArtistName(response.body().data.song.list.get(i).singer.get(0).name);
                    } else {
                        bean.setArtistName(response.body().data.song.list.get(i).albumname);
                    }
                    bean.setDownloadUrl(response.body().data.song.list.get(i).download1());
                    bean.setListenUrl(response.body().data.song.list.get(i).download1());
                    bean.setImage(response.body().data.song.list.get(i).getImage());
                    // All three download URLs are kept on the bean, while download1 also serves as
                    // its download and listen URL.
                    bean.downloadUrl1 = response.body().data.song.list.get(i).download1();
                    bean.downloadUrl2 = response.body().data.song.list.get(i).download2();
                    bean.downloadUrl3 = response.body().data.song.list.get(i).download3();
                    mSearchMusicBeans.add(bean);
                }
                showMusicResult();
            } else {
                showWarningMessage("No results found.", false);
            }
        }

    }
}
