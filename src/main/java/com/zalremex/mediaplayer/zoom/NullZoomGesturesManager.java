/*
 * A do-nothing ZoomGesturesManager, shared as one instance through nullZoomManager().
 * Registration, auto-zoom, mode switches and listener calls are ignored. It always reports the
 * system-initiated media-controls mode and a zoom level of 1, so both the current level and the
 * maximum stay at normal zoom.
 */
package com.zalremex.mediaplayer.zoom;

import android.view.View;

import static com.zalremex.mediaplayer.zoom.VideoGesturesMode.SYSTEM_INITIATED_MEDIA_CONTROLS_GESTURES;
import static com.zalremex.mediaplayer.zoom.ZoomUtils.NORMAL_ZOOM;

public class NullZoomGesturesManager implements ZoomGesturesManager {
    private static final NullZoomGesturesManager NULL_ZOOM_MANAGER = new NullZoomGesturesManager();

    public static NullZoomGesturesManager nullZoomManager() {
        return NULL_ZOOM_MANAGER;
    }

    @Override
    public void registerZoomView(View videoZoomView) {

    }

    @Override
    public void unregisterZoomView() {

    }

    @Override
    public void autoZoom() {

    }

    @Override
    public void switchGesturesMode(VideoGesturesMode gesturesMode) {

    }

    @Override
    public VideoGesturesMode videoGestureMode() {
        // A mode switch is never stored here, so this value is fixed.
        return SYSTEM_INITIATED_MEDIA_CONTROLS_GESTURES;
    }

    public float zoomLevel() {
        return NORMAL_ZOOM;
    }

    @Override
    public float maxZoomLevel() {
        // The maximum equals the normal level, so no zoom beyond 1 is ever offered.
        return NORMAL_ZOOM;
    }

    @Override
    public void addZoomListener(ZoomListener zoomListener) {
    }

    @Override
    public void removeZoomListener(ZoomListener zoomListener) {
    }


}
