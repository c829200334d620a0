/*
 * The contract for registering a video view, auto-zooming, switching gesture modes and notifying
 * zoom listeners, with a real implementation and a null implementation.
 */
package com.zalremex.mediaplayer.zoom;

import android.view.View;

public interface ZoomGesturesManager {

    void registerZoomView(View videoZoomView);

    void unregisterZoomView();

    void autoZoom();

    void switchGesturesMode(VideoGesturesMode gesturesMode);

    VideoGesturesMode videoGestureMode();

    float zoomLevel();

    float maxZoomLevel();

    void addZoomListener(ZoomListener zoomListener);

    void removeZoomListener(ZoomListener zoomListener);
}
