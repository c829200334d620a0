/*
 * Immutable event wrapping one Subtitle, set at construction and returned unchanged by subtitle().
 */
package com.zalremex.mediaplayer.subtitles.interactive;

public class SubtitleNavigationEvent {
    private final Subtitle subtitle;

    public SubtitleNavigationEvent(Subtitle subtitle) {
        this.subtitle = subtitle;
    }

    public Subtitle subtitle() {
        return subtitle;
    }
}
