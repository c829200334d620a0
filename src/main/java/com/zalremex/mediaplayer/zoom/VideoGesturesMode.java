/*
 * Lists the four gesture modes as the two possible pairs of enabled gestures, media controls or
 * zoom, each started either by the system or by the user. In every constant exactly one of the two
 * gesture flags is true, and each constant carries a fixed title string.
 */
package com.zalremex.mediaplayer.zoom;

public enum VideoGesturesMode {
    SYSTEM_INITIATED_MEDIA_CONTROLS_GESTURES(true, false,false, "Media Controls Gestures System"),
    USER_INITIATED_MEDIA_CONTROLS_GESTURES(true, false, true, "Media Controls Gestures User"),
    SYSTEM_INITIATED_ZOOM_GESTURES(false, true, false, "Zoom Gestures System"),
    USER_INITIATED_ZOOM_GESTURES(false, true, true, "Zoom Gestures User");

    private boolean mediaControlsGesturesAreEnabled;
    private final boolean zoomGesturesAreEnabled;
    private boolean userInitiated;
    private String title;

    /**
     * Arguments in order: media-controls gestures enabled, zoom gestures enabled, user initiated,
     * title.
     */
    VideoGesturesMode(boolean mediaControlsGesturesAreEnabled, boolean zoomGesturesAreEnabled, boolean userInitiated, String title) {
        this.mediaControlsGesturesAreEnabled = mediaControlsGesturesAreEnabled;
        this.zoomGesturesAreEnabled = zoomGesturesAreEnabled;
        this.userInitiated = userInitiated;
        this.title = title;
    }

    public boolean mediaControlsGesturesAreEnabled() {
        return mediaControlsGesturesAreEnabled;
    }

    /**
     * DefaultZoomGesturesManager checks this flag to decide whether a requested mode needs the
     * zoom feature.
     */
    public boolean zoomGesturesAreEnabled() {
        return zoomGesturesAreEnabled;
    }

    public boolean userInitiated() {
        return userInitiated;
    }

    public String title() {
        return title;
    }
}
