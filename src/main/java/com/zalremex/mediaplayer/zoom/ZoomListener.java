/*
 * Callbacks for gesture-mode switches, refused modes and zoom-level changes.
 */
package com.zalremex.mediaplayer.zoom;

public interface ZoomListener {

    void videoGesturesModeChanged(VideoGesturesMode gesturesMode);

    void videoGesturesModeNotAvailable(VideoGesturesMode requestedMode);

    void zoomUpdated(ZoomEvent zoomEvent);
}
