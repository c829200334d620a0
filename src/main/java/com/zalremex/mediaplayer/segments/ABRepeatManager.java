/*
 * Contract for driving an AB repeat loop: marking, editing, toggling, replaying and disabling a
 * start and end time in milliseconds, and notifying registered ABRepeatListener instances. Within
 * these files, callers check isFullyEnabled before editing times, and read loopNumber to decide
 * which speed a loop plays at.
 */
package com.zalremex.mediaplayer.segments;

import com.zalremex.mediaplayer.annotations.AnnotationOperationCallback;

public interface ABRepeatManager {
    void addABRepeatListener(ABRepeatListener abRepeatListener);

    void removeABRepeatListener(ABRepeatListener abRepeatListener);

    void disable();

    void cleanup();

    void startABRepeat(long startTimeMs, long endTimeMs);

    boolean endIsMarked();

    boolean startIsMarked();

    boolean canMarkStart();

    boolean canMarkEnd();

    boolean canDisable();

    void markStart(long abRepeatStartTimeMs);

    void markEnd(long abRepeatEndTimeMs);

    void toggle();

    void markABRepeat(long startTimeMs, long endTimeMs);

    long endTimeMs();

    long startTimeMs();

    void editStartTime(long abRepeatStartTimeMs);

    void editEndTime(long abRepeatEndTimeMs);

    boolean isFullyEnabled();

    void replay();

    void saveABRepeatToClip(AnnotationOperationCallback annotationOperationCallback);

    void quickSet(QuickSetABRepeatDetails quickSetABRepeatDetails);

    long abRepeatLengthMs();

    /**
     * ABRepeatUtils treats 1 as the first loop and 0 as undefined, and
     * AlternateSpeedsABRepeatHandler uses the parity of this number to choose between the original
     * and custom speed.
     */
    long loopNumber();
}
