/*
 * Shows or hides a progress bar so it follows the buffering state of the current session's media
 * player. registerWithMediaPlayer attaches a listener and syncs the bar straight away. Buffering
 * events then toggle the bar until unregisterFromMediaPlayer detaches that same listener instance.
 */
package com.zalremex.mediaplayer;

import android.content.Context;
import android.widget.ProgressBar;

import com.zalremex.mediaplayer.mediaplayer.BaseMediaPlayerListener;
import com.zalremex.mediaplayer.mediaplayer.BufferingEvent;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.ui.ViewUtils;

public class MediaProgressLoadingView {

    private final ProgressBar mediaLoadingView;
    private final Context context;

    /**
     * A single listener instance kept for the object's lifetime, so removal finds the same
     * instance that was added.
     */
    private final DisplayBufferingMediaPlayerListener displayBufferingMediaPlayerListener = new DisplayBufferingMediaPlayerListener();

    public MediaProgressLoadingView(ProgressBar mediaLoadingView, Context context) {
        this.mediaLoadingView = mediaLoadingView;
        this.context = context;
    }

    private void displayLoadingIndicator(boolean display) {
        ViewUtils.updateVisibility(mediaLoadingView, display);
    }

    public void registerWithMediaPlayer() {
        mediaPlayer().addMediaPlayerListener(displayBufferingMediaPlayerListener);
        // Syncs the bar immediately, because the listener only reacts to later changes.
        displayLoadingIndicator(mediaPlayer().isBuffering());
    }

    public void unregisterFromMediaPlayer() {
        mediaPlayer().removeMediaPlayerListener(displayBufferingMediaPlayerListener);
    }

    private MediaPlayer mediaPlayer() {
        // Resolved from the app on every call instead of being stored.
        return App.app(context).playbackSessionManager().currentSession().mediaPlayer();
    }

    private final class DisplayBufferingMediaPlayerListener extends BaseMediaPlayerListener {
        @Override
        public void onBufferingChanged(BufferingEvent bufferingEvent) {
            displayLoadingIndicator(bufferingEvent.isBuffering());
        }
    }
}
