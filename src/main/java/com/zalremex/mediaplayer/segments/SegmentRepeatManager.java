package com.zalremex.mediaplayer.segments;

import com.zalremex.mediaplayer.annotations.AnnotationOperationCallback;

/**
 * Takes care of segment repeat, such as setting up and executing A-B Repeat.
 */
public interface SegmentRepeatManager {

    void markStart(long startTimeMs);

    void markEnd(long endTimeMs);

    void editStartTime(long startTimeMs);

    /**
     * Moves the end without starting the repeat, unlike markEnd.
     */
    void editEndTime(long endTimeMs);

    /**
     * Zero unless both ends are marked; otherwise end minus start.
     */
    long abRepeatLengthMs();

    boolean startIsMarked();

    boolean canMarkStart();

    boolean endIsMarked();

    boolean canMarkEnd();

    /**
     * True once either end is marked.
     */
    boolean canDisable();

    boolean isFullyEnabled();

    void disable();

    /**
     * Make sure that there is no current AB state.
     */
    void cleanup();

    long startTimeMs();

    long endTimeMs();

    /**
     * Replays the current segment from its start.
     */
    void replay();

    /**
     * Each call advances one step: mark start, mark end, then disable.
     */
    void toggle();

    /**
     * Marks a section of the media as A-B Repeat.  The section starts from startTimeMilliSeconds and ends at endTimeMilliSeconds.
     * @param startTimeMilliSeconds The start of the AB repeat.
     * @param endTimeMilliSeconds The end of the AB repeat.
     */
    void markABRepeat(long startTimeMilliSeconds, long endTimeMilliSeconds);

    /**
     * Allows for saving the current abrepeat section as a clip.
     *
     * @param saveABRepeatToClipCallback The action to be performed when the clip is saved successfully
     */
    void saveABRepeatToClip(AnnotationOperationCallback saveABRepeatToClipCallback);

    void addSegmentRepeatListener(SegmentRepeatListener segmentRepeatListener);

    void removeSegmentRepeatListener(SegmentRepeatListener segmentRepeatListener);

}
