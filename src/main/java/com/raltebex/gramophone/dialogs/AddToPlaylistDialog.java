/*
 * Builds a chooser from the saved playlist names with a "New playlist" row put first. Picking a
 * saved name stores the song at once. Picking the first row opens a second dialog with a text
 * field and stores the song under the trimmed text. Each read or write opens its own PlaylistStore
 * and closes it right away.
 */
package com.raltebex.gramophone.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.raltebex.gramophone.model.Song;
import com.raltebex.gramophone.provider.PlaylistStore;

import java.util.List;

/**
 * Lists "New playlist" and the saved playlists; the choice stores the song in that playlist.
 * "New playlist" asks for a name first, and an empty name stores nothing.
 */
public class AddToPlaylistDialog extends DialogFragment {
    private static final String ARG_SONG = "ARG_SONG";

    /**
     * The song travels in the fragment arguments, so it is still available when the fragment is
     * re-created.
     */
    public static AddToPlaylistDialog create(Song song) {
        AddToPlaylistDialog dialog = new AddToPlaylistDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SONG, song);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        final Song song = (Song) getArguments().getSerializable(ARG_SONG);
        final List<String> names;
        // try-with-resources closes the store before the dialog is built. Only the copied names
        // are used after that.
        try (PlaylistStore store = new PlaylistStore(context)) {
            names = store.getPlaylistNames();
        }
        // The extra row at index 0 shifts the saved names by one, so which indexes names directly.
        // which 2 is names.get(2), the second saved playlist.
        names.add(0, "New playlist");
        return new AlertDialog.Builder(context)
                .setTitle("Add to playlist")
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    if (which == 0) {
                        askName(context, song);
                    } else {
                        addSong(context, names.get(which), song);
                    }
                })
                .create();
    }

    private static void askName(Context context, Song song) {
        final EditText name = new EditText(context);
        name.setHint("Playlist name");
        new AlertDialog.Builder(context)
                .setTitle("New playlist")
                .setView(name)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Trimming turns a name of only spaces into an empty one, which stores nothing
                    // and closes silently.
                    String text = name.getText().toString().trim();
                    if (!text.isEmpty()) {
                        addSong(context, text, song);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * A store that is opened for just this one write and then closed.
     */
    private static void addSong(Context context, String playlist, Song song) {
        try (PlaylistStore store = new PlaylistStore(context)) {
            store.addSong(playlist, song);
        }
    }
}
