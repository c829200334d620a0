/*
 * Hides the zoomable view behind a small interface: read and set the zoom, set its limits, and
 * attach or detach ZoomEngine listeners.
 */
package com.zalremex.mediaplayer.zoom;

import com.otaliastudios.zoom.ZoomEngine;

public interface ZoomViewWrapper {

    float zoomLevel();

    void zoomTo(float zoomLevel);

    void minZoomLevel(float zoomLevel);

    void maxZoomLevel(float zoomLevel);

    void addZoomEngineListener(ZoomEngine.Listener zoomEngineListener);

    void removeZoomEngineListener(ZoomEngine.Listener zoomEngineListener);
}
