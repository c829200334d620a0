package com.zalremex.mediaplayer.segments;

import android.support.annotation.MainThread;

/**
 * Listener for changes on the segment being repeated.
 */
@MainThread
public interface SegmentRepeatListener {

    @MainThread
    void onAvailableFeaturesChanged(SegmentRepeatEvent segmentRepeatEvent);

    /**
     * Fired once per loop, after seeking back to the start.
     */
    @MainThread
    void onRepeat(SegmentRepeatEvent segmentRepeatEvent);

}
