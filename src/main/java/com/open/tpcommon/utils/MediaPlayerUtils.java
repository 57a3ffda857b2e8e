package com.open.tpcommon.utils;

import android.media.MediaPlayer;
import android.util.Log;

import rx.functions.Action1;

/**
 * Plays one voice file at a time with Android's MediaPlayer. The completion listener may be set after
 * {@link #onPlay(String)}; it is called when the file has played to its end.
 */
public class MediaPlayerUtils {
    private static final String TAG = "MediaPlayerUtils";
    private MediaPlayer mediaPlayer;
    private Action1<MediaPlayer> completionListener;

    /** Stops what is playing and plays the file (a path or URL). */
    public void onPlay(String path) {
        onStop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.call(mp);
                }
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + path, e);
            onStop();
        }
    }

    public void onCompletionListener(Action1<MediaPlayer> listener) {
        completionListener = listener;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void onStop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
