/*
 * Plays one audio file at a time by path with a single MediaPlayer. Passing the same path again
 * toggles pause and resume, and passing another path switches files. mAudioPath and player are set
 * or cleared together, and the callback interface hears pause, play, stop and completion.
 */
package com.branomex.antibag.util;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MediaPlayerHelper {
    private String mAudioPath;
    private MediaPlayerHelperInterface mMediaPlayerHelperInterface;
    private MediaPlayer player = null;

    public MediaPlayerHelper(MediaPlayerHelperInterface mediaPlayerHelperInterface) {
        mMediaPlayerHelperInterface = mediaPlayerHelperInterface;
    }

    /**
     * Builds and prepares a player from a file descriptor. On an IO error the player is released
     * and both fields are cleared, so callers see null and nothing starts.
     */
    private void setUpMediaPlayer(String audioPath) {
        player = new MediaPlayer();
        FileInputStream input = null;

        try {
            File audioFile = new File(audioPath);
            input = new FileInputStream(audioFile);
            player.setDataSource(input.getFD());
            player.prepare();
            // At the end of the file the player is torn down first, so onStop fires before
            // onComplete.
            player.setOnCompletionListener(mediaPlayer -> {
                stopPlaying();
                if (mMediaPlayerHelperInterface != null) {
                    mMediaPlayerHelperInterface.onComplete();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // An unprepared player can neither start nor stop, so it is freed and forgotten here.
            player.release();
            player = null;
            mAudioPath = null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public int getCurrentTime() {
        if (player == null) return 0;

        return player.getCurrentPosition();
    }

    /**
     * Unlike release, this notifies onStop; it does nothing when no player exists.
     */
    public void stopPlaying() {
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
            mAudioPath = null;
            if (mMediaPlayerHelperInterface != null) {
                mMediaPlayerHelperInterface.onStop();
            }
        }
    }

    /**
     * Frees the player without notifying the callback.
     */
    public void release() {
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            mAudioPath = null;
            player = null;
        }
    }

    public void playOrPause(String audioPath) {


        // For the same path, toggles pause and resume on the existing player. A new path stops the
        // old player, which fires onStop, and starts the new file without calling onPlay.
        if (mAudioPath != null && mAudioPath.equals(audioPath)) {
            if (player.isPlaying()) {
                player.pause();
                if (mMediaPlayerHelperInterface != null) {
                    mMediaPlayerHelperInterface.onPause();
                }
            } else {
                player.start();
                if (mMediaPlayerHelperInterface != null) {
                    mMediaPlayerHelperInterface.onPlay();
                }
            }
        } else {
            stopPlaying();
            mAudioPath = audioPath;
            setUpMediaPlayer(mAudioPath);
            if (player != null) {
                player.start();
            }
        }
    }

    /**
     * Seeks to a position in milliseconds, the same unit getCurrentTime returns; it is ignored
     * when nothing is loaded.
     */
    public void setProgress(int progress) {
        if (player != null) {
            player.seekTo(progress);
        }
    }

    /**
     * If MediaPlayer.isPlaying throws in the player's current state, the result is reported as
     * false.
     */
    public boolean isPlaying() {
        if (player == null) {
            return false;
        } else {
            try {
                return player.isPlaying();
            } catch (Exception e) {
                return false;
            }
        }
    }

    public interface MediaPlayerHelperInterface {
        void onPause();

        void onPlay();

        void onStop();

        void onComplete();
    }
}
