/*
 * A shared wrapper for views that cannot zoom. It keeps every no-op behaviour of the null wrapper
 * but is a separate instance with its own type.
 */
package com.zalremex.mediaplayer.zoom;

public class ZoomNotSupportedViewWrapper extends NullZoomViewWrapper {
    private static final NullZoomViewWrapper ZOOM_NOT_SUPPORTED_VIEW_WRAPPER = new ZoomNotSupportedViewWrapper();

    public static NullZoomViewWrapper disabledZoomViewWrapper() {
        return ZOOM_NOT_SUPPORTED_VIEW_WRAPPER;
    }
}
