// Replacement for ExoMedia's VideoView (not served): a view that hands playback on to the
// platform's MediaPlayer. setVideoURI prepares asynchronously; prepared and errors reach the
// listeners set by then.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends View {

    /**
     * No surface is ever given to this player, so nothing is drawn, unlike ExoMedia's VideoView,
     * which renders the video.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mediaPlayer.setOnPreparedListener(mp -> {
            if (onPreparedListener != null)
                onPreparedListener.onPrepared();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> reportError(
                new Exception("MediaPlayer error " + what + ", " + extra)));
    }

    public void setVideoURI(Uri uri) {
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Heard later, like the player's own errors, once the caller has set its listeners.
            post(() -> reportError(e));
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    private boolean reportError(Exception e) {
        return onErrorListener != null && onErrorListener.onError(e);
    }
}
