/*
 * No-op implementation of ABRepeatListener, so subclasses such as the alternate-speed listener
 * override only the callbacks they need.
 */
package com.zalremex.mediaplayer.segments;

public abstract class BaseABRepeatListener implements ABRepeatListener {
    @Override
    public void beforeRepeat(SegmentRepeatEvent segmentRepeatEvent) {
    }

    @Override
    public void afterRepeat(SegmentRepeatEvent segmentRepeatEvent) {
    }

    @Override
    public void onAvailableFeaturesChanged(SegmentRepeatEvent segmentRepeatEvent) {
    }
}
