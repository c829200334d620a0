/*
 * A ZoomViewWrapper with no view behind it, shared as a single instance. It always reports zoom
 * level 1 and ignores limits, zoom requests and engine listeners. DefaultZoomGesturesManager uses
 * it whenever no view is registered.
 */
package com.zalremex.mediaplayer.zoom;

import com.otaliastudios.zoom.ZoomEngine;

import static com.zalremex.mediaplayer.zoom.ZoomUtils.NORMAL_ZOOM;

public class NullZoomViewWrapper implements ZoomViewWrapper {
    private static final NullZoomViewWrapper NULL_ZOOM_VIEW_WRAPPER = new NullZoomViewWrapper();

    public static NullZoomViewWrapper nullZoomViewWrapper() {
        return NULL_ZOOM_VIEW_WRAPPER;
    }

    @Override
    public float zoomLevel() {
        // Reporting normal zoom makes auto-zoom treat the absent view as zoomed out.
        return NORMAL_ZOOM;
    }

    @Override
    public void zoomTo(float zoomLevel) {
    }

    @Override
    public void minZoomLevel(float zoomLevel) {
    }

    @Override
    public void maxZoomLevel(float zoomLevel) {
    }

    @Override
    public void addZoomEngineListener(ZoomEngine.Listener zoomEngineListener) {
    }

    @Override
    public void removeZoomEngineListener(ZoomEngine.Listener zoomEngineListener) {
    }
}
