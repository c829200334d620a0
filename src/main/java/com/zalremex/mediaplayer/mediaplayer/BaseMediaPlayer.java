/*
 * Implements the shared player behaviour as template methods: each public final operation first
 * checks the released flag, returns a fixed default once released, and otherwise delegates to a
 * protected perform method that a subclass supplies. Seek and speed requests are clamped into
 * range before delegation, and their listener callbacks are posted to the main thread, while state
 * and progress notifications run on the calling thread. Pause records its source, so play can
 * refuse to resume a device-initiated pause unless the user asks. After release, only listener
 * registration and the cached flags still respond.
 */
package com.zalremex.mediaplayer.mediaplayer;

import android.os.Handler;
import android.os.Looper;

import com.zalremex.smokyinklibrary.app.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class BaseMediaPlayer implements MediaPlayer {

    /**
     * Copy-on-write set: duplicate registrations are ignored, and each notification loop iterates
     * a snapshot, so a listener may add or remove listeners from inside its callback.
     */
    protected final Set<MediaPlayerListener> mediaPlayerListeners = new CopyOnWriteArraySet<>();
    /**
     * Every progress notification hands listeners this one shared instance, which holds no data of
     * its own.
     */
    private final MediaProgressEvent progressEvent = new MediaProgressEvent();
    /**
     * Within this class, these cached flags are written only by
     * updateAndNotifyPlayerStateIfNecessary; isPlaying() asks the subclass instead of reading this
     * field.
     */
    protected boolean isReadyToPlay = false;
    protected boolean isPlaying = false;
    private boolean hasCompleted = false;
    private boolean isReleased = false;

    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only pause() changes this value, so a successful USER play after a DEVICE pause still leaves
     * DEVICE recorded until the next pause.
     */
    private MediaPlayerActionSource pauseActionSource = MediaPlayerActionSource.UNKNOWN;

    @Override
    public boolean isReadyToPlay() {
        return isReadyToPlay;
    }

    @Override
    public final void togglePlayback(MediaPlayerActionSource actionSource) {
        if (isAlreadyReleased()) {
            return;
        }

        // Decides from the subclass's live state through isPlaying(), not from the cached
        // isPlaying field.
        if (isPlaying()) {
            pause(actionSource);
        } else {
            play(actionSource);
        }
    }

    @Override
    public boolean hasCompleted() {
        return hasCompleted;
    }

    protected void updateCompleted(boolean updatedCompletedState) {
        this.hasCompleted = updatedCompletedState;
    }

    @Override
    public void addMediaPlayerListener(MediaPlayerListener mediaPlayerListener) {
        this.mediaPlayerListeners.add(mediaPlayerListener);
    }

    @Override
    public void removeMediaPlayerListener(MediaPlayerListener mediaPlayerListener) {
        this.mediaPlayerListeners.remove(mediaPlayerListener);
    }

    @Override
    public final void seekTo(final long desiredSeekPositionMs) {
        if (isAlreadyReleased()) {
            return;
        }
        // Clamping happens before the subclass sees the value, so listeners are told the same
        // position that was applied.
        final long effectivePositionMs = effectiveSeekToPositionMs(desiredSeekPositionMs);
        this.performSeekTo(effectivePositionMs);

        // Posted rather than called directly, so listeners hear of the seek later on the main
        // thread, even when seekTo is already running there.
        notifyListenersOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifySeekTo(effectivePositionMs);
            }
        });
    }


    /**
     * Clamps into the range 0 to the duration: with a 60000 ms duration, -500 becomes 0 and 75000
     * becomes 60000.
     */
    private long effectiveSeekToPositionMs(long requestedSeekPositionMs) {
        long effectivePositionMs = requestedSeekPositionMs;
        if (requestedSeekPositionMs < 0) {
            effectivePositionMs = 0;
        }
        else if (requestedSeekPositionMs >= getDurationMs()) {
            effectivePositionMs = getDurationMs();
        }

        return effectivePositionMs;
    }

    private void notifyListenersOnMainThread(Runnable runnable) {
        handler.post(runnable);
    }

    private void notifySeekTo(long effectiveSeekToMs) {
        MediaSeekToEvent mediaSeekToEvent = new MediaSeekToEvent(effectiveSeekToMs);
        for (MediaPlayerListener listener : mediaPlayerListeners) {
            listener.onSeekTo(mediaSeekToEvent);
        }
    }

    @Override
    public final void changePlaybackSpeed(float playbackSpeed) {
        if (isAlreadyReleased()) {
            return;
        }
        // A request of 5.0 is applied as 4.0 and one of 0.1 as 0.25, the MAX and MIN playback
        // speeds.
        this.performChangePlaybackSpeed(effectiveSpeed(playbackSpeed));

        notifyListenersOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyOfPlaybackSpeedChange();
            }
        });
    }

    private void notifyOfPlaybackSpeedChange() {
        // Reads the speed when the runnable runs, not the requested value, so it reports what the
        // subclass holds at that moment, or NORMAL_PLAYBACK_SPEED if the player was released in
        // between.
        PlaybackSpeedChangedEvent playbackSpeedChangedEvent = new PlaybackSpeedChangedEvent(playbackSpeed());
        for (MediaPlayerListener listener : mediaPlayerListeners) {
            listener.onPlaybackSpeedChanged(playbackSpeedChangedEvent);
        }
    }

    @Override
    public final long getCurrentPositionMs() {
        if (isAlreadyReleased()) {
            return MediaConstants.UNKNOWN_POSITION;
        }
        return performGetCurrentPositionMs();
    }

    @Override
    public final long getDurationMs() {
        if (isAlreadyReleased()) {
            return MediaConstants.UNKNOWN_DURATION;
        }
        return performGetDurationMs();
    }

    @Override
    public final boolean isPlaying() {
        if (isAlreadyReleased()) {
            return false;
        }
        return performIsPlaying();
    }

    @Override
    public boolean isBuffering() {
        if (isAlreadyReleased()) {
            return false;
        }
        return checkIsBuffering();
    }

    @Override
    public final void pause(MediaPlayerActionSource actionSource) {
        if (isAlreadyReleased()) {
            return;
        }
        this.performPause();
        // Recorded after the subclass pause even if playback was already paused, so the latest
        // caller's source governs the next play().
        this.pauseActionSource = actionSource;
    }

    @Override
    public final void play(MediaPlayerActionSource actionSource) {
        if (isAlreadyReleased()) {
            return;
        }
        // For example, pause(DEVICE) followed by play(APP) is refused and logged, while play(USER)
        // goes through.
        if (!playbackAllowed(actionSource)) {
            LogUtils.debug("BaseMediaPlayer.play, playback not allowed because actionSource = " + actionSource + " and pauseActionSource = " + this.pauseActionSource);
            return;
        }
        this.performPlay();
    }

    // After a device-initiated pause only the user may resume playback
    private boolean playbackAllowed(MediaPlayerActionSource actionSource) {
        return this.pauseActionSource != MediaPlayerActionSource.DEVICE || actionSource == MediaPlayerActionSource.USER;
    }

    @Override
    public final float playbackSpeed() {
        if (isAlreadyReleased()) {
            return MediaConstants.NORMAL_PLAYBACK_SPEED;
        }
        return performPlaybackSpeed();
    }

    @Override
    public final void stop() {
        if (isAlreadyReleased()) {
            return;
        }

        performStop();
    }

    protected void notifyOfPlayerStateChanged() {
        // Readiness is always reported as true and playing comes from the subclass; the cached
        // flags are left unchanged.
        notifyOfPlayerStateChange(isPlaying(), true);
    }

    protected void notifyOfPlayerStateChange(boolean isPlaying, boolean isReadyToPlay) {
        MediaPlayerStateChangedEvent playerStateChangedEvent = new MediaPlayerStateChangedEvent(isPlaying, isReadyToPlay);
        for (MediaPlayerListener listener : mediaPlayerListeners) {
            listener.onMediaPlayerStateChanged(playerStateChangedEvent);
        }
    }

    protected void notifyOfProgressChange(long currentPositionMs, long durationMs) {
        // Runs synchronously on the caller's thread, unlike the seek and speed notifications.
        for (MediaPlayerListener listener : mediaPlayerListeners) {
            listener.onProgressUpdated(progressEvent);
        }

    }

    protected void updateAndNotifyPlayerStateIfNecessary(boolean updatedIsPlaying, boolean updatedIsReadyToPlay) {
        // Notifies only on an actual change: reporting (true, true) twice in a row sends a single
        // event.
        if (updatedIsReadyToPlay != isReadyToPlay || updatedIsPlaying != isPlaying) {
            isReadyToPlay = updatedIsReadyToPlay;
            isPlaying = updatedIsPlaying;
            notifyOfPlayerStateChange(isPlaying, isReadyToPlay);
        }
    }

    @Override
    public final void release() {
        if (isAlreadyReleased()) {
            return;
        }
        // The flag is set only after performRelease returns, so if that call throws, a later
        // release() runs it again.
        performRelease();
        isReleased = true;
    }

    private boolean isAlreadyReleased() {
        // Each guarded call made after release logs a warning here.
        if (isReleased) {
            logUsageAfterReleased();
        }
        return isReleased;
    }

    private void logUsageAfterReleased() {
        LogUtils.debug("Warning: There was a call to the media player when it was already released");
        if (LogUtils.logEnabled()) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // The Exception is never thrown; it only captures the current call stack, so the log
            // shows who used the released player.
            new Exception().printStackTrace(pw);
            LogUtils.debug("Media player released call stack trace\n" + sw.toString());
        }
    }

    /**
     * The bounds themselves pass unchanged: 0.25 and 4.0 are returned as given.
     */
    private float effectiveSpeed(float desiredSpeed) {
        if (desiredSpeed < MediaConstants.MIN_PLAYBACK_SPEED) {
            return MediaConstants.MIN_PLAYBACK_SPEED;
        }
        if (desiredSpeed > MediaConstants.MAX_PLAYBACK_SPEED) {
            return MediaConstants.MAX_PLAYBACK_SPEED;
        }
        return desiredSpeed;
    }

    /**
     * Subclass hooks; the public wrappers above call them only while the player is not released.
     */
    protected abstract boolean checkIsBuffering();
    protected abstract long performGetCurrentPositionMs();
    protected abstract long performGetDurationMs();
    protected abstract boolean performIsPlaying();
    protected abstract void performPause();
    protected abstract void performPlay();
    protected abstract void performStop();
    protected abstract void performSeekTo(long desiredSeekPositionMs);
    protected abstract float performPlaybackSpeed();
    protected abstract void performChangePlaybackSpeed(float playbackSpeed);
    protected abstract void performRelease();

}
