/*
 * Logs a completed zoom gesture, reporting only the normalised band that the final zoom value
 * falls in.
 */
package com.zalremex.mediaplayer.analytics;

public class ZoomZoomGestureCompleted extends AnalyticsEvent {

    public ZoomZoomGestureCompleted(float zoom) {
        super("ZoomZoomGestureCompleted");
        parameter("ZoomLevelBand", AnalyticsUtils.analyticsNormalised(AnalyticsUtils.zoomLevelBand(zoom)));
    }
}
