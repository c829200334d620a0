/*
 * Immutable event holding one boolean flag, set at construction and read back through isEnabled().
 */
package com.zalremex.mediaplayer.subtitles.interactive;

public class SubtitleEnablementEvent {
    private final boolean isEnabled;

    public SubtitleEnablementEvent(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
