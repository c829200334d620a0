/*
 * Callback contract for AB repeat loops, notified around a repeat and when the available features
 * change.
 */
package com.zalremex.mediaplayer.segments;

public interface ABRepeatListener {
    void beforeRepeat(SegmentRepeatEvent segmentRepeatEvent);

    void afterRepeat(SegmentRepeatEvent segmentRepeatEvent);

    void onAvailableFeaturesChanged(SegmentRepeatEvent segmentRepeatEvent);
}
