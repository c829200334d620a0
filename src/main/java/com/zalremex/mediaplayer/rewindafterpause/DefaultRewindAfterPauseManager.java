/*
 * Watches media player state changes and, when playback resumes after a long enough pause in
 * normal playback mode, seeks back by a configured length and reports it to analytics. The
 * constructor registers a listener on the player, so an instance reacts as soon as it is built,
 * and cleanup removes it. A pause stores the current time unless narration is running, and the
 * next play event reads that time and then always clears it.
 */
package com.zalremex.mediaplayer.rewindafterpause;

import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.mediaplayer.BaseMediaPlayerListener;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerStateChangedEvent;
import com.zalremex.mediaplayer.playback.PlaybackMode;
import com.zalremex.mediaplayer.playback.PlaybackModeManager;
import com.zalremex.mediaplayer.speech.NarrationManager;
import com.zalremex.smokyinklibrary.app.LogUtils;

public class DefaultRewindAfterPauseManager implements RewindAfterPauseManager {

    /**
     * Marks that no pause is recorded; calculateRewindLengthMs turns it into a zero-length rewind.
     */
    private static final int NOT_PAUSED = -1;

    private PlaybackModeManager playbackModeManager;
    private PrefsManager prefsManager;
    private MediaPlayer mediaPlayer;
    private NarrationManager narrator;
    private AnalyticsManager analyticsManager;
    private PlayingStateMediaPlayerListener playingStateMediaPlayerListener = new PlayingStateMediaPlayerListener();

    /**
     * Wall-clock time of the last counted pause, shared by the pause and play handlers and reset
     * to the marker after every play event.
     */
    private long lastPausedTimeMs = NOT_PAUSED;

    public DefaultRewindAfterPauseManager(PlaybackModeManager playbackModeManager, PrefsManager prefsManager, MediaPlayer mediaPlayer, NarrationManager narrator, AnalyticsManager analyticsManager) {
        this.playbackModeManager = playbackModeManager;
        this.prefsManager = prefsManager;
        this.mediaPlayer = mediaPlayer;
        this.narrator = narrator;
        this.analyticsManager = analyticsManager;
        mediaPlayer.addMediaPlayerListener(playingStateMediaPlayerListener);
    }

    private void handleMediaPlayState(boolean isPlaying) {
        if (isPlaying) {
            handleMediaPlayerPlaying();
        } else {
            handleMediaPlayerPaused();
        }
    }

    private void handleMediaPlayerPaused() {
        // Pauses during narration are not recorded, so the stored time keeps its earlier value.
        if (narrator.isBusyNarrating()) {
            return;
        }
        lastPausedTimeMs = System.currentTimeMillis();
    }

    private void handleMediaPlayerPlaying() {
        // Each early return still runs the finally block, so an old pause never carries over into
        // a later play.
        try {
            if (!rewindAfterPauseIsEnabled()) {
                return;
            }
            if (!playbackModeIsSupported()) {
                LogUtils.debug("DefaultRewindAfterPauseManager.handleMediaPlayerPlaying, not rewinding because the playback mode is " + playbackModeManager.playbackMode());
                return;
            }
            // With no recorded pause, now minus -1 is a very large number and passes this check;
            // the marker test in calculateRewindLengthMs then stops the rewind.
            if (!enoughTimeHasPassed()) {
                return;
            }
            // Example: a minimum pause of 30000 ms, a pause at 0 and play at 45000 gives 45000 >=
            // 30000, so with a 10000 ms length the player seeks back 10000 ms.
            long rewindLengthMs = calculateRewindLengthMs();
            if (rewindLengthMs > 0) {
                rewind(rewindLengthMs);
            }
        } finally {
            clearLastPaused();
        }
    }

    private boolean rewindAfterPauseIsEnabled() {
        return prefsManager.rewindAfterPauseMode() != RewindAfterPauseMode.NEVER_REWIND_AFTER_PAUSE;
    }

    private boolean enoughTimeHasPassed() {
        long minRequiredPausedTimeMs = prefsManager.rewindAfterPauseMinPauseTimeMs();
        long timeSincePaused = System.currentTimeMillis() - lastPausedTimeMs;
        return timeSincePaused >= minRequiredPausedTimeMs;
    }

    private boolean playbackModeIsSupported() {
        return playbackModeManager.playbackMode() == PlaybackMode.NORMAL_PLAYBACK;
    }

    private void clearLastPaused() {
        lastPausedTimeMs = NOT_PAUSED;
    }

    private long calculateRewindLengthMs() {
        long rewindLengthMs;
        if (lastPausedTimeMs == NOT_PAUSED) {
            rewindLengthMs = 0;
        } else {
            rewindLengthMs = prefsManager.rewindAfterPauseLengthMs();
        }
        return rewindLengthMs;
    }

    private void rewind(long rewindLengthMs) {
        LogUtils.debug("DefaultRewindAfterPauseManager.rewind, rewinding " + rewindLengthMs + "ms");
        mediaPlayer.seekTo(mediaPlayer.getCurrentPositionMs() - rewindLengthMs);
        // Analytics gets both preference values read again here, not the pause that was measured.
        analyticsManager.trackRewindAfterPause(prefsManager.rewindAfterPauseMinPauseTimeMs(), prefsManager.rewindAfterPauseLengthMs());
    }

    @Override
    public void cleanup() {
        mediaPlayer.removeMediaPlayerListener(playingStateMediaPlayerListener);
    }

    private class PlayingStateMediaPlayerListener extends BaseMediaPlayerListener {

        @Override
        public void onMediaPlayerStateChanged(MediaPlayerStateChangedEvent stateChangedEvent) {
            handleMediaPlayState(stateChangedEvent.isPlaying());
        }
    }
}
