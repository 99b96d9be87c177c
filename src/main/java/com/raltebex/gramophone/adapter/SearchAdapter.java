/*
 * Shows one flat list that mixes section titles with Song, Artist and Album rows, picking the row
 * type from each element's class. Headers get their own layout, and all other rows share one
 * music-row layout whose extra buttons are hidden.
 */
package com.raltebex.gramophone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.raltebex.gramophone.R;
import com.raltebex.gramophone.helper.MusicPlayerRemote;
import com.raltebex.gramophone.model.Album;
import com.raltebex.gramophone.model.Artist;
import com.raltebex.gramophone.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Library search results: section titles (Strings) followed by their Song, Artist or Album rows.
 * A tap on a song plays the listed songs from that one on.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder.
     */
    private static final int HEADER = 0;
    private static final int SONG = 1;
    private static final int ARTIST = 2;
    private static final int ALBUM = 3;

    private final AppCompatActivity activity;
    private List<Object> dataSet;

    public SearchAdapter(AppCompatActivity activity, List<Object> dataSet) {
        this.activity = activity;
        this.dataSet = dataSet;
    }

    /**
     * Replaces the list reference and redraws every row, because no finer change is reported.
     */
    public void swapDataSet(List<Object> dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = dataSet.get(position);
        // Any element that is not a Song, Artist or Album counts as a header, and onBindViewHolder
        // then casts it to String.
        return item instanceof Song ? SONG : item instanceof Artist ? ARTIST : item instanceof Album ? ALBUM : HEADER;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only headers differ; songs, artists and albums all inflate the same row layout.
        int layout = viewType == HEADER ? R.layout.search_tag_item : R.layout.item_list_search_music;
        return new ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object item = dataSet.get(position);
        if (item instanceof Song) {
            holder.title.setText(((Song) item).title);
            holder.text.setText(((Song) item).artistName);
        } else if (item instanceof Artist) {
            int count = ((Artist) item).songs.size();
            holder.title.setText(((Artist) item).name);
            // A count of 1 gives "1 song", and 3 gives "3 songs".
            holder.text.setText(count + (count == 1 ? " song" : " songs"));
        } else if (item instanceof Album) {
            holder.title.setText(((Album) item).title);
            holder.text.setText(((Album) item).artistName);
        } else {
            holder.title.setText((String) item);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            // The header layout's root is itself the TextView, so text stays null, and
            // onBindViewHolder never touches text for headers.
            if (itemView instanceof TextView) {
                title = (TextView) itemView;
                return;
            }
            title = itemView.findViewById(R.id.title);
            text = itemView.findViewById(R.id.text);
            ((ImageView) itemView.findViewById(R.id.image)).setImageResource(R.drawable.default_album_art);
            // The shared row layout carries download, favorite and add-to-list buttons that search
            // results do not use.
            for (int id : new int[]{R.id.download, R.id.favorite, R.id.add_list}) {
                itemView.findViewById(id).setVisibility(View.GONE);
            }
            itemView.setOnClickListener(v -> {
                Object item = dataSet.get(getAdapterPosition());
                if (item instanceof Song) {
                    List<Song> songs = new ArrayList<>();
                    // The queue keeps only Song rows, so its index differs from the adapter
                    // position. For ["Songs", s1, s2], tapping s2 at position 2 gives index 1.
                    for (Object o : dataSet) {
                        if (o instanceof Song) {
                            songs.add((Song) o);
                        }
                    }
                    // Song does not override equals, so indexOf finds this exact instance.
                    MusicPlayerRemote.openQueue(songs, songs.indexOf(item), true);
                }
            });
        }
    }
}
