/*
 * A null-object ABRepeatManager shared as one instance from nullABRepeatManager(). Each query
 * reports nothing marked, enabled or possible; each length, time and loop count is zero; and each
 * command and listener registration does nothing.
 */
package com.zalremex.mediaplayer.playback;

import com.zalremex.mediaplayer.annotations.AnnotationOperationCallback;
import com.zalremex.mediaplayer.segments.ABRepeatListener;
import com.zalremex.mediaplayer.segments.ABRepeatManager;
import com.zalremex.mediaplayer.segments.QuickSetABRepeatDetails;

public class NullABRepeatManager implements ABRepeatManager {

    /**
     * Created eagerly when the class loads, and the only instance there ever is.
     */
    private static final NullABRepeatManager NULL_SEGMENT_REPEAT_MANAGER = new NullABRepeatManager();

    public static NullABRepeatManager nullABRepeatManager() {
        return NULL_SEGMENT_REPEAT_MANAGER;
    }

    /**
     * The constructor is private, so callers can only use the shared instance and can compare
     * against it by identity.
     */
    private NullABRepeatManager() {

    }

    @Override
    public boolean canMarkStart() {
        return false;
    }

    @Override
    public boolean canMarkEnd() {
        return false;
    }

    @Override
    public long abRepeatLengthMs() {
        // The length is zero, to match startTimeMs and endTimeMs both returning zero.
        return 0;
    }

    @Override
    public void markStart(long timeMs) {

    }

    @Override
    public void markEnd(long timeMs) {

    }

    @Override
    public boolean isFullyEnabled() {
        return false;
    }

    @Override
    public void markABRepeat(long startTimeMs, long endTimeMs) {

    }

    @Override
    public void toggle() {

    }

    @Override
    public boolean canDisable() {
        return false;
    }

    @Override
    public void disable() {

    }

    @Override
    public void replay() {

    }

    @Override
    public long loopNumber() {
        return 0;
    }

    @Override
    public boolean startIsMarked() {
        return false;
    }

    @Override
    public boolean endIsMarked() {
        return false;
    }

    @Override
    public void quickSet(QuickSetABRepeatDetails quickSetABRepeatDetails) {

    }

    @Override
    public void startABRepeat(long startTimeMs, long endTimeMs) {

    }

    /**
     * The callback is never called, so a caller waiting on it to learn the result of the save gets
     * no answer.
     */
    @Override
    public void saveABRepeatToClip(AnnotationOperationCallback annotationOperationCallback) {

    }

    /**
     * The listener is not stored, so no AB repeat event is ever sent to it.
     */
    @Override
    public void addABRepeatListener(ABRepeatListener repeatListener) {

    }

    @Override
    public void removeABRepeatListener(ABRepeatListener repeatListener) {

    }

    @Override
    public void editStartTime(long timeMs) {

    }

    @Override
    public void editEndTime(long timeMs) {

    }

    @Override
    public void cleanup() {

    }

    @Override
    public long startTimeMs() {
        return 0;
    }

    @Override
    public long endTimeMs() {
        return 0;
    }
}
