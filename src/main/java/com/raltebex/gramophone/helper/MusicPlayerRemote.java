/*
 * Keeps one static queue, one static index into it and at most one MediaPlayer. Each song change
 * releases the old player before preparing the next song asynchronously.
 */
package com.raltebex.gramophone.helper;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.raltebex.gramophone.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a queue of songs, one MediaPlayer at a time, moving on to the next song at completion.
 */
public class MusicPlayerRemote {
    private static final List<Song> playingQueue = new ArrayList<>();
    private static MediaPlayer player;
    /**
     * -1 means nothing is selected, and getCurrentSong then returns null.
     */
    private static int position = -1;

    public static void openQueue(List<Song> queue, int startPosition, boolean startPlaying) {
        // The queue's songs are copied into the shared list, so later changes to the caller's list
        // do not affect playback.
        playingQueue.clear();
        playingQueue.addAll(queue);
        playSongAt(startPosition, startPlaying);
    }

    public static Song getCurrentSong() {
        return position >= 0 && position < playingQueue.size() ? playingQueue.get(position) : null;
    }

    private static void playSongAt(int newPosition, boolean startPlaying) {
        // Releasing first keeps at most one player alive.
        if (player != null) {
            player.release();
            player = null;
        }
        position = newPosition;
        // An index past the end stops playback. When the last of 3 songs completes, position
        // becomes 3 and no player is left.
        if (getCurrentSong() == null) {
            return;
        }
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        player.setOnPreparedListener(mp -> {
            if (startPlaying) mp.start();
        });
        // The next index is read from the static position when playback completes, not when the
        // listener is set.
        player.setOnCompletionListener(mp -> playSongAt(position + 1, true));
        try {
            player.setDataSource(getCurrentSong().data);
            player.prepareAsync();
        } catch (Exception e) {
            // A song that cannot be opened is skipped.
            e.printStackTrace();
            // Skipping calls this method again, so it moves on through every song that fails until
            // one opens or the queue ends.
            playSongAt(position + 1, startPlaying);
        }
    }
}
