package com.zalremex.mediaplayer.subtitles;

import java.io.Serializable;

/**
 * A subtitle track offered by the player: the VLC track id as text and the track's name. It is
 * Serializable so a chosen track can travel in fragment arguments.
 */
public class SubtitleDescription implements Serializable {

    /**
     * "No subtitles". Its id is VLC's "Disable" track id, so callers can compare ids without a null
     * check and the off row matches it.
     */
    private static final SubtitleDescription NULL_SUBTITLE = new SubtitleDescription("-1", "Disable");

    public static SubtitleDescription nullSubtitle() {
        return NULL_SUBTITLE;
    }

    private final String id;
    private final String displayName;

    public SubtitleDescription(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }
}
