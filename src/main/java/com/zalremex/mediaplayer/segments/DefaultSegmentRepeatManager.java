/*
 * Runs A-B repeat for one MediaPlayer as a small state machine of a start mark and an end mark.
 * Marking a valid start and then a valid end at or after it activates repeat: a progress listener
 * is added to the player, the pause and alternate-speed handlers start, and AB_REPEAT mode is
 * requested. While that mode holds, each progress update past the end seeks back to the start and
 * raises onRepeat with a growing loop index. Each change to the marks notifies listeners through
 * onAvailableFeaturesChanged.
 */
package com.zalremex.mediaplayer.segments;

import com.zalremex.mediaplayer.MediaUtils;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.annotations.Annotation;
import com.zalremex.mediaplayer.annotations.AnnotationOperationCallback;
import com.zalremex.mediaplayer.annotations.AnnotationOperationCallbackWrapper;
import com.zalremex.mediaplayer.clips.ClipManager;
import com.zalremex.mediaplayer.mediaplayer.BaseMediaPlayerListener;
import com.zalremex.mediaplayer.mediaplayer.MediaConstants;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaProgressEvent;
import com.zalremex.mediaplayer.playback.PlaybackMode;
import com.zalremex.mediaplayer.playback.PlaybackModeManager;
import com.zalremex.mediaplayer.playback.PlaybackModeSource;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DefaultSegmentRepeatManager implements SegmentRepeatManager {

    /**
     * Loop index before the first repeat. performABLoop increments it before reporting, so the
     * first repeat reports 0 and the second reports 1.
     */
    private static final int UNKNOWN_LOOP_INDEX = -1;

    /**
     * Unmarked ends hold UNKNOWN_POSITION. The boolean flags, not the times, say whether a mark is
     * set.
     */
    private long startTimeMs = MediaConstants.UNKNOWN_POSITION;
    private boolean startIsMarked = false;
    private long endTimeMs = MediaConstants.UNKNOWN_POSITION;
    private boolean endIsMarked =false;

    /**
     * The copy-on-write set lets a listener add or remove listeners while being notified without a
     * ConcurrentModificationException. It also ignores duplicate registrations.
     */
    private final Set<SegmentRepeatListener> segmentRepeatListeners = new CopyOnWriteArraySet<>();

    private final MediaPlayer mediaPlayer;
    /**
     * A single instance is used, so removeMediaPlayerListener gets the same object that was added.
     */
    private final RepeatBasedOnProgressListener repeatBasedOnProgressListener = new RepeatBasedOnProgressListener();
    /**
     * True from activateABRepeat until deactivateABRepeatIfActive. It prevents adding the progress
     * listener or starting the handlers twice.
     */
    private boolean abRepeatIsActive = false;

    private AnalyticsManager analyticsManager;
    private PlaybackModeManager playbackModeManager;
    private PrefsManager prefsManager;
    private ClipManager clipManager;

    private PauseBetweenABRepeatHandler pauseBetweenABRepeatHandler;
    private AlternateSpeedsABRepeatHandler alternateSpeedsABRepeatHandler;

    /**
     * Counts loops since the last reset. disable and cleanup reset it, but editing either mark
     * leaves it unchanged.
     */
    private long loopIndex;

    public DefaultSegmentRepeatManager(MediaPlayer mediaPlayer, AnalyticsManager analyticsManager, PlaybackModeManager playbackModeManager, PrefsManager prefsManager) {
        this.mediaPlayer = mediaPlayer;
        this.analyticsManager = analyticsManager;
        this.playbackModeManager = playbackModeManager;
        this.prefsManager = prefsManager;
        this.resetLoopIndex();
        // Both handlers are created once here and afterwards only started and stopped as repeat is
        // activated and deactivated.
        this.pauseBetweenABRepeatHandler = new PauseBetweenABRepeatHandler(this, mediaPlayer, prefsManager);
        this.alternateSpeedsABRepeatHandler = new AlternateSpeedsABRepeatHandler(this, mediaPlayer, prefsManager);
        resetMarks();
    }

    private void resetLoopIndex() {
        loopIndex = UNKNOWN_LOOP_INDEX;
    }

    @Override
    public void markStart(long currentPositionMs) {
        updateStartTime(currentPositionMs);
    }

    /**
     * Shared by markStart and editStartTime, so marking a new start over an existing one behaves
     * the same as editing it.
     */
    private void updateStartTime(long currentPositionMs) {
        // A position that MediaUtils.timeIsValid rejects for this player leaves the marks
        // unchanged and sends no notification.
        if (!MediaUtils.timeIsValid(currentPositionMs, mediaPlayer())) {
            return;
        }

        //We shouldn't be able to possible mark the end before the start but ensure so unexpected behaviour does not occur
        if (endIsMarked && currentPositionMs > endTimeMs) {
            return;
        }

        // Moving the start never activates or deactivates repeat. An active loop seeks to the new
        // start on its next pass.
        setStartTime(currentPositionMs, true);
        notifyOfStateChange();
    }

    private void setStartTime(long startTimeMs, boolean startIsMarked) {
        this.startTimeMs = startTimeMs;
        this.startIsMarked = startIsMarked;
    }

    @Override
    public void markEnd(long currentPositionMs) {
        // Repeat activates only if updateEndTime accepted the end. For example, with start 5000 an
        // end of 3000 is rejected and repeat stays off.
        if (!updateEndTime(currentPositionMs)) {
            return;
        }

        activateABRepeat();
    }

    private void activateABRepeat() {
        // If repeat is already active, a second markEnd only moves the end. The listener is not
        // re-added, the handlers are not restarted and analytics is not tracked again.
        if (abRepeatIsActive()) {
            return;
        }

        startListeningToMediaProgress();
        startABRepeatHandlers();

        abRepeatIsActive = true;

        // onProgressUpdated loops only while the mode manager reports AB_REPEAT. If this request
        // is not granted, the listener stays attached but never seeks.
        playbackModeManager.requestPlaybackModeSwitch(PlaybackMode.AB_REPEAT, PlaybackModeSource.SEGMENT_REPEAT_MANAGER);

        // Tracked once per activation, using the pause and speed settings in force at that moment.
        analyticsManager.trackABRepeatEnabled(pauseBetweenABRepeatHandler.pauseBetweenIsEnabled(),
                prefsManager.pauseBetweenABRepeatMode(),
                prefsManager.pauseBetweenABRepeatLengthMs(),
                prefsManager.alternateABSpeedDescription());
    }

    private void startABRepeatHandlers() {
        pauseBetweenABRepeatHandler.start();
        alternateSpeedsABRepeatHandler.start();
    }

    @Override
    public void editStartTime(long currentPositionMs) {
        updateStartTime(currentPositionMs);
    }

    @Override
    public void editEndTime(long currentPositionMs) {
        // The result is discarded, so editing the end never activates repeat, unlike markEnd.
        updateEndTime(currentPositionMs);
    }

    private boolean updateEndTime(long currentPositionMs) {
        // An end needs a marked start first, so every path to an active repeat marks the start
        // before the end.
        if (!startIsMarked ||!MediaUtils.timeIsValid(currentPositionMs, mediaPlayer())) {
            return false;
        }

        // An end equal to the start is accepted and gives a zero-length segment. For example,
        // start 5000 and end 5000 make abRepeatLengthMs return 0.
        if (currentPositionMs < startTimeMs) {
            return false;
        }

        setEndTime(currentPositionMs, true);
        notifyOfStateChange();

        return true;
    }

    private void setEndTime(long endTimeMs, boolean endIsMarked) {
        this.endTimeMs = endTimeMs;
        this.endIsMarked = endIsMarked;
    }

    @Override
    public boolean startIsMarked() {
        return startIsMarked;
    }

    @Override
    public boolean canMarkStart() {
        return inCanMarkStartState();
    }

    /**
     * These state helpers back both the public queries and each SegmentRepeatEvent, so both report
     * the same state.
     */
    private boolean inCanMarkStartState() {
        return !startIsMarked;
    }

    @Override
    public boolean endIsMarked() {
        return endIsMarked;
    }

    @Override
    public boolean canMarkEnd() {
        return inCanMarkEndState();
    }

    private boolean inCanMarkEndState() {
        return startIsMarked && !endIsMarked;
    }

    @Override
    public boolean canDisable() {
        return inCanDisableState();
    }

    private boolean inCanDisableState() {
        // Either mark alone is enough, so a start with no end can still be cleared.
        return startIsMarked || endIsMarked;
    }

    @Override
    public boolean isFullyEnabled() {
        return inFullyEnabledState();
    }

    private boolean inFullyEnabledState() {
        return startIsMarked && endIsMarked;
    }

    @Override
    public void disable() {
        // With nothing marked, disable sends no notification and leaves the playback mode alone.
        if (!canDisable()) {
            return;
        }

        disableAndResetState();
    }

    /**
     * The loop index is reset before notifying, so the event carries UNKNOWN_LOOP_INDEX. Listeners
     * hear about the cleared marks before the switch back to NORMAL_PLAYBACK is requested.
     */
    private void disableAndResetState() {
        resetMarks();
        resetLoopIndex();
        notifyOfStateChange();
        deactivateABRepeatIfActive();
    }

    private boolean abRepeatIsActive() {
        return abRepeatIsActive;
    }

    private void deactivateABRepeatIfActive() {
        if (!abRepeatIsActive()) {
            return;
        }

        stopListeningToMediaProgress();
        stopABRepeatHandlers();
        abRepeatIsActive = false;

        playbackModeManager.requestPlaybackModeSwitch(PlaybackMode.NORMAL_PLAYBACK, PlaybackModeSource.SEGMENT_REPEAT_MANAGER);
    }

    private void stopABRepeatHandlers() {
        pauseBetweenABRepeatHandler.stop();
        alternateSpeedsABRepeatHandler.stop();
    }

    private void resetMarks() {
        setStartTime(MediaConstants.UNKNOWN_POSITION, false);
        setEndTime(MediaConstants.UNKNOWN_POSITION, false);
    }

    @Override
    public void cleanup() {
        // Unlike disable, this resets and notifies even when nothing is marked.
        disableAndResetState();
    }

    @Override
    public long startTimeMs() {
        return startTimeMs;
    }

    @Override
    public long endTimeMs() {
        return endTimeMs;
    }

    @Override
    public void replay() {
        //Don't do anything if not both ends defined
        if (!isFullyEnabled()) {
            return;
        }

        mediaPlayer().seekTo(startTimeMs());
    }

    @Override
    public void toggle() {
        // Each call moves one step on from the current position. The first call marks the start,
        // the second marks the end and activates repeat, and the third clears everything. An end
        // before the start is rejected, leaving the state at the second step.
        if (canMarkStart()) {
            markStart(mediaPlayer().getCurrentPositionMs());
        } else if (canMarkEnd()) {
            markEnd(mediaPlayer().getCurrentPositionMs());
        } else if (canDisable()) {
            disable();
        }
    }

    @Override public void saveABRepeatToClip(AnnotationOperationCallback saveABRepeatToClipCallback) {
        // Without both marks nothing happens and the callback is never invoked.
        if (!isFullyEnabled()) {
            return;
        }
        // clipManager is set only through its setter. The wrapper's handleAnnotationAdded records
        // the save in analytics.
        clipManager.createClip(startTimeMs(), endTimeMs(), new TrackAnalyticsForClipCreated(saveABRepeatToClipCallback));
    }

    @Override
    public void markABRepeat(long startTimeMilliSeconds, long endTimeMilliSeconds) {
        // Clearing first means the new start can't be rejected for falling after an old end, and
        // the old loop is torn down before the new one starts. If the start is invalid, neither
        // mark is set. If the end is invalid, only the start is set.
        disable();
        markStart(startTimeMilliSeconds);
        markEnd(endTimeMilliSeconds);
    }

    private void startListeningToMediaProgress() {
        mediaPlayer().addMediaPlayerListener(repeatBasedOnProgressListener);
    }

    private void stopListeningToMediaProgress() {
        mediaPlayer().removeMediaPlayerListener(repeatBasedOnProgressListener);
    }

    @Override
    public long abRepeatLengthMs() {
        // For example, start 12000 and end 15500 give 3500. With either mark missing the result is
        // 0 rather than a difference involving UNKNOWN_POSITION.
        return !isFullyEnabled() ? 0 : endTimeMs - startTimeMs;
    }

    @Override
    public void addSegmentRepeatListener(SegmentRepeatListener segmentRepeatListener) {
        segmentRepeatListeners.add(segmentRepeatListener);
    }

    @Override
    public void removeSegmentRepeatListener(SegmentRepeatListener segmentRepeatListener) {
        segmentRepeatListeners.remove(segmentRepeatListener);
    }

    private void notifyOfStateChange() {
        notifyOfAvailableFeatureChange(segmentRepeatEvent());
    }

    private SegmentRepeatEvent segmentRepeatEvent() {
        return new SegmentRepeatEvent(startIsMarked, startTimeMs, inCanMarkStartState(),
                endIsMarked, endTimeMs, inCanMarkEndState(),
                inCanDisableState(), inFullyEnabledState(),
                loopIndex);
    }

    private void notifyOfAvailableFeatureChange(SegmentRepeatEvent segmentRepeatEvent) {
        // SegmentRepeatListener is annotated @MainThread, so state changes are expected to arrive
        // on that thread.
        for (SegmentRepeatListener listener : segmentRepeatListeners) {
            listener.onAvailableFeaturesChanged(segmentRepeatEvent);
        }
    }

    private void notifyOfRepeat(SegmentRepeatEvent segmentRepeatEvent) {
        for (SegmentRepeatListener listener : segmentRepeatListeners) {
            listener.onRepeat(segmentRepeatEvent);
        }
    }

    private void performABLoop() {
        loopIndex++;
        // The int cast limits the seek to start times up to Integer.MAX_VALUE ms, about 24.8 days.
        mediaPlayer().seekTo((int)startTimeMs);
        notifyOfRepeat(segmentRepeatEvent());
    }

    private MediaPlayer mediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Replaces the manager used both for mode requests and for the AB_REPEAT check in
     * onProgressUpdated.
     */
    public void playbackModeManager(PlaybackModeManager playbackModeManager) {
        this.playbackModeManager = playbackModeManager;
    }

    /**
     * Must be called before saveABRepeatToClip, because the constructor leaves clipManager null.
     */
    public void clipManager(ClipManager clipManager) {
        this.clipManager = clipManager;
    }

    private final class RepeatBasedOnProgressListener extends BaseMediaPlayerListener {

        @Override public void onProgressUpdated(MediaProgressEvent mediaProgressEvent) {
            // Progress outside AB_REPEAT mode is ignored even while this listener is attached.
            if (playbackModeManager.playbackMode() != PlaybackMode.AB_REPEAT) {
                return;
            }
            // Reads the player's position instead of the event and loops only when strictly past
            // the end. For example, with end 15000, position 15000 keeps playing and 15020 seeks
            // back to the start.
            if (endIsMarked() && mediaPlayer().getCurrentPositionMs() > endTimeMs) {
                performABLoop();
            }
        }
    }

    /**
     * Adds analytics tracking to the caller's clip callback, which is passed on to
     * AnnotationOperationCallbackWrapper.
     */
    private class TrackAnalyticsForClipCreated extends AnnotationOperationCallbackWrapper {

        public TrackAnalyticsForClipCreated(AnnotationOperationCallback annotationOperationCallback) {
            super(annotationOperationCallback);
        }

        @Override
        protected void handleAnnotationAdded(Annotation clip) {
            analyticsManager.trackSaveABRepeatAsClip();
        }
    }
}
