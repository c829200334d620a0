/*
 * Gives empty bodies to the three ZoomListener callbacks, so a subclass overrides only the zoom or
 * gesture-mode events it needs.
 */
package com.zalremex.mediaplayer.mediaplayer.zoom;

import com.zalremex.mediaplayer.zoom.VideoGesturesMode;
import com.zalremex.mediaplayer.zoom.ZoomEvent;
import com.zalremex.mediaplayer.zoom.ZoomListener;

public abstract class BaseZoomListener implements ZoomListener {

    @Override
    public void zoomUpdated(ZoomEvent zoomEvent) {}

    @Override
    public void videoGesturesModeChanged(VideoGesturesMode mode) {}

    @Override
    public void videoGesturesModeNotAvailable(VideoGesturesMode mode) {}
}
