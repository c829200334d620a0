/*
 * Lets segment repeat listeners override only the callbacks they need, since both events do
 * nothing by default.
 */
package com.zalremex.mediaplayer.segments;

public abstract class BaseSegmentRepeatListener implements SegmentRepeatListener {

    @Override public void onAvailableFeaturesChanged(SegmentRepeatEvent segmentRepeatEvent) {
    }

    @Override public void onRepeat(SegmentRepeatEvent segmentRepeatEvent) {
    }
}
