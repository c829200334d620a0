/*
 * Immutable event that carries one subtitle index, set at construction and read back through
 * subtitleIndex().
 */
package com.zalremex.mediaplayer.subtitles.interactive;

public class SubtitleChangedEvent {
    private final int subtitleIndex;

    public SubtitleChangedEvent(int subtitleIndex) {
        this.subtitleIndex = subtitleIndex;
    }

    public int subtitleIndex() {
        return subtitleIndex;
    }
}
