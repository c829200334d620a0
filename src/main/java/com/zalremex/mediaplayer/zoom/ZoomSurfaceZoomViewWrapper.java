/*
 * Adapts a ZoomSurfaceView to ZoomViewWrapper by passing each call to the view or to its
 * ZoomEngine. Zoom levels and limits use the engine's TYPE_ZOOM kind of value, the same kind
 * getZoom returns.
 */
package com.zalremex.mediaplayer.zoom;

import com.otaliastudios.zoom.ZoomEngine;
import com.otaliastudios.zoom.ZoomSurfaceView;

public class ZoomSurfaceZoomViewWrapper implements ZoomViewWrapper {
    private ZoomSurfaceView zoomSurfaceView;

    public ZoomSurfaceZoomViewWrapper(ZoomSurfaceView zoomSurfaceView) {
        this.zoomSurfaceView = zoomSurfaceView;
    }

    @Override
    public float zoomLevel() {
        return zoomSurfaceView.getZoom();
    }

    @Override
    public void zoomTo(float zoomLevel) {
        // true requests an animated zoom rather than a jump.
        zoomSurfaceView.zoomTo(zoomLevel, true);
    }

    @Override
    public void minZoomLevel(float zoomLevel) {
        // The limit is given as a TYPE_ZOOM value, so 1 means the engine's base zoom.
        zoomSurfaceView.setMinZoom(zoomLevel, ZoomEngine.TYPE_ZOOM);
    }

    @Override
    public void maxZoomLevel(float zoomLevel) {
        zoomSurfaceView.setMaxZoom(zoomLevel, ZoomEngine.TYPE_ZOOM);
    }

    @Override
    public void addZoomEngineListener(ZoomEngine.Listener zoomEngineListener) {
        // Listeners are registered on the engine itself, so they receive onUpdate and onIdle.
        zoomSurfaceView.getEngine().addListener(zoomEngineListener);
    }

    @Override
    public void removeZoomEngineListener(ZoomEngine.Listener zoomEngineListener) {
        zoomSurfaceView.getEngine().removeListener(zoomEngineListener);
    }
}
