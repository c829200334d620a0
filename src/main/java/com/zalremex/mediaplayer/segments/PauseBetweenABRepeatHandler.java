/*
 * Inserts a timed pause after AB repeat loops. start registers two listeners. When the repeat
 * manager reports a finished repeat, the handler pauses the player and posts a delayed resume,
 * unless the pause is disabled, this is the first loop, or a pause is already running. If the
 * player enters the playing state, the pending resume is cancelled. stop resumes any active pause,
 * clears pending callbacks and unregisters both listeners. The active flag is the state these
 * paths share.
 */
package com.zalremex.mediaplayer.segments;

import android.os.Handler;

import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.mediaplayer.BaseMediaPlayerListener;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerActionSource;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerStateChangedEvent;
import com.zalremex.smokyinklibrary.app.LogUtils;

public class PauseBetweenABRepeatHandler {

    private ABRepeatManager abRepeatManager;
    private final MediaPlayer mediaPlayer;
    private PrefsManager prefsManager;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * delayed resume runs on that thread and that thread needs a Looper.
     */
    private Handler pauseBetweenResumePlaybackHandler = new Handler();
    /**
     * Set when a pause starts. Cleared when the resume fires, when playback starts by other means,
     * or when stop runs. While set, a second pause cannot stack on the first.
     */
    private boolean pauseBetweenIsActive = false;

    private final PauseBetweenPlayerStateListener pauseBetweenPlayerStateListener = new PauseBetweenPlayerStateListener();
    private final PauseBetweenABRepeatListener pauseBetweenABRepeatListener = new PauseBetweenABRepeatListener();

    public PauseBetweenABRepeatHandler(ABRepeatManager abRepeatManager, MediaPlayer mediaPlayer, PrefsManager prefsManager) {
        this.abRepeatManager = abRepeatManager;
        this.mediaPlayer = mediaPlayer;
        this.prefsManager = prefsManager;
    }

    private void pauseBetweenIfEnabled() {
        if (shouldPauseBetween()) {
            pauseAndScheduleResume();
        }
    }

    private boolean shouldPauseBetween() {
        if (!pauseBetweenIsEnabled()) {
            return false;
        }
        if (ABRepeatUtils.isFirstLoop(abRepeatManager)) {
            return false;
        }
        // Even when enabled and past the first loop, no pause is taken while one is already
        // pending.
        return !pauseBetweenIsActive();
    }

    private void pauseAndScheduleResume() {
        mediaPlayer().pause(MediaPlayerActionSource.APP);
        pauseBetweenIsActive = true;
        // pauseLengthMs() is read again here and re-reads the preferences, so the delay matches
        // the value checked in pauseBetweenIsEnabled only if the preferences did not change in
        // between.
        pauseBetweenResumePlaybackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // play is called while the flag is still set, because resumePlaybackIfActive
                // checks that flag. deactivate then clears the flag.
                resumePlaybackIfActive();
                deactivate();
            }
        }, pauseLengthMs());
    }

    private void resumePlaybackIfActive() {
        if (pauseBetweenIsActive()) {
            mediaPlayer().play(MediaPlayerActionSource.APP);
        }
    }

    private boolean pauseBetweenIsActive() {
        return pauseBetweenIsActive;
    }

    public boolean pauseBetweenIsEnabled() {
        if (prefsManager.pauseBetweenABRepeatMode() == PauseBetweenABRepeatMode.DISABLED) {
            return false;
        }
        // A zero or negative computed length counts as disabled. For example,
        // PAUSE_AB_REPEAT_LENGTH with an AB length of 0 gives 0, so no pause is taken.
        return pauseLengthMs() > 0;
    }

    /**
     * The mode's flags pick which parts are added. With PAUSE_AB_REPEAT_LENGTH_PLUS_FIXED_LENGTH,
     * a preferred length of 2000 and an AB length of 5000, the result is 7000 ms. With
     * PAUSE_FIXED_LENGTH the same inputs give 2000, and with DISABLED they give 0.
     */
    private long pauseLengthMs() {
        PauseBetweenABRepeatMode pauseBetweenABRepeatMode = prefsManager.pauseBetweenABRepeatMode();
        long pauseLengthMs;
        if (pauseBetweenABRepeatMode.pauseLengthApplies()) {
            pauseLengthMs = prefsManager.pauseBetweenABRepeatLengthMs();
        } else {
            pauseLengthMs = 0L;
        }
        if (pauseBetweenABRepeatMode.abRepeatLengthApplies()) {
            pauseLengthMs += abRepeatManager.abRepeatLengthMs();
        }
        LogUtils.debug("RepeatBasedOnProgressListener.pauseLengthMs, calculated pauseLengthMs = " + pauseLengthMs);
        return pauseLengthMs;
    }

    private MediaPlayer mediaPlayer() {
        return mediaPlayer;
    }

    public void start() {
        mediaPlayer().addMediaPlayerListener(pauseBetweenPlayerStateListener);
        abRepeatManager.addABRepeatListener(pauseBetweenABRepeatListener);
    }

    public void stop() {
        // The resume must come before deactivate. Reversed, the flag would already be false and
        // the player would stay paused.
        resumePlaybackIfActive();
        deactivate();
        abRepeatManager.removeABRepeatListener(pauseBetweenABRepeatListener);
        mediaPlayer().removeMediaPlayerListener(pauseBetweenPlayerStateListener);
    }

    private void deactivate() {
        // A null token removes every callback and message on this Handler, which drops the pending
        // resume.
        pauseBetweenResumePlaybackHandler.removeCallbacksAndMessages(null);
        pauseBetweenIsActive = false;
    }

    private final class PauseBetweenPlayerStateListener extends BaseMediaPlayerListener {
        @Override
        public void onMediaPlayerStateChanged(MediaPlayerStateChangedEvent mediaPlayerStateChangedEvent) {
            // Any change into the playing state clears the flag and cancels the pending resume.
            // This includes the user pressing play during a pause and the handler's own resume.
            if (mediaPlayerStateChangedEvent.isPlaying()) {
                deactivate();
            }
        }
    }

    private class PauseBetweenABRepeatListener extends BaseABRepeatListener {
        @Override
        public void afterRepeat(SegmentRepeatEvent segmentRepeatEvent) {
            pauseBetweenIfEnabled();
        }
    }
}
