package com.zalremex.mediaplayer.mediaplayer;

public enum MediaType {

    /**
     * displayName is a fixed label for analytics and is not localised.
     */
    VIDEO("Video"),
    AUDIO("Audio"),
    UNKNOWN("Unknown");

    private String displayName;

    MediaType(String displayName) {
        this.displayName = displayName;
    }

    public String displayName() {
        return displayName;
    }
}
