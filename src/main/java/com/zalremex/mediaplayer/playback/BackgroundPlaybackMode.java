/*
 * Lists three background playback choices, each tied through prefValue() to the string kept in
 * preferences.
 */
package com.zalremex.mediaplayer.playback;

public enum BackgroundPlaybackMode {

    AUDIO_ONLY("audio_only_background"), ALWAYS("always_background"), NEVER("never_background");

    private String prefValue;

    private BackgroundPlaybackMode(String prefValue) {
        this.prefValue = prefValue;
    }

    public String prefValue() {
        return prefValue;
    }
}
