/*
 * Carries one zoom level from the manager to each ZoomListener.
 */
package com.zalremex.mediaplayer.zoom;

public class ZoomEvent {
    private float zoomLevel;

    public ZoomEvent(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public float zoomLevel() {
        return zoomLevel;
    }
}
