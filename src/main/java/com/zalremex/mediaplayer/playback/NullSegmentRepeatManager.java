/*
 * Provides a SegmentRepeatManager that does nothing. Every mark, edit, listener and lifecycle call
 * is ignored, every boolean query returns false, and every time or length returns 0. One shared
 * instance is available through nullSegmentRepeatManager, and the private constructor prevents any
 * other instance.
 */
package com.zalremex.mediaplayer.playback;

import com.zalremex.mediaplayer.annotations.AnnotationOperationCallback;
import com.zalremex.mediaplayer.segments.SegmentRepeatListener;
import com.zalremex.mediaplayer.segments.SegmentRepeatManager;

/**
 * Basic implementation of {@link SegmentRepeatManager} that does nothing
 *
 */
public class NullSegmentRepeatManager implements SegmentRepeatManager {

    /**
     * Holds no state, so one instance serves every caller.
     */
    private static final NullSegmentRepeatManager NULL_SEGMENT_REPEAT_MANAGER = new NullSegmentRepeatManager();

    public static NullSegmentRepeatManager nullSegmentRepeatManager() {
        return NULL_SEGMENT_REPEAT_MANAGER;
    }

    private NullSegmentRepeatManager() {
    }

    @Override public void markStart(long currentPositionMs) {
    }

    @Override public void markEnd(long currentPositionMs) {
    }

    @Override public void editStartTime(long timeMs) {
    }

    @Override public void editEndTime(long timeMs) {
    }

    @Override public long abRepeatLengthMs() {
        return 0;
    }

    @Override public boolean startIsMarked() {
        return false;
    }

    /**
     * canMarkStart, canMarkEnd and canDisable all return false, so callers that gate on them find
     * no action to take, and toggle does nothing.
     */
    @Override public boolean canMarkStart() {
        return false;
    }

    @Override public boolean endIsMarked() {
        return false;
    }

    @Override public boolean canMarkEnd() {
        return false;
    }

    @Override public boolean canDisable() {
        return false;
    }

    @Override public boolean isFullyEnabled() {
        return false;
    }

    @Override public void disable() {
    }

    @Override public void cleanup() {
    }

    /**
     * Returns 0, whereas DefaultSegmentRepeatManager returns MediaConstants.UNKNOWN_POSITION when
     * no start is marked. Check startIsMarked instead of comparing the time.
     */
    @Override public long startTimeMs() {
        return 0;
    }

    /**
     * Registered listeners are dropped, so they never get onAvailableFeaturesChanged or onRepeat
     * from this manager.
     */
    @Override public void addSegmentRepeatListener(SegmentRepeatListener segmentRepeatListener) {
    }

    @Override public void removeSegmentRepeatListener(SegmentRepeatListener segmentRepeatListener) {
    }

    @Override public long endTimeMs() {
        return 0;
    }

    @Override public void toggle() {
    }

    @Override public void replay() {
    }

    @Override public void markABRepeat(long startTimeMilliSeconds, long endTimeMilliSeconds) {
    }

    /**
     * The callback is never invoked, so a caller waiting on it gets no result.
     */
    @Override public void saveABRepeatToClip(AnnotationOperationCallback saveABRepeatToClipCallback) {
    }
}
