/*
 * Pairs a delay mode with a millisecond amount and is Serializable so it can travel through a
 * dialog's argument Bundle. `effectiveSubtitlesDelayMs` turns the pair into one signed offset.
 */
package com.zalremex.mediaplayer.subtitles;

import java.io.Serializable;

public class SubtitlesDelayDetails implements Serializable {

    /**
     * Default with no delay and zero milliseconds.
     */
    public static SubtitlesDelayDetails NULL_SUBTITLES_DELAY_DETAILS = new SubtitlesDelayDetails(SubtitlesDelayMode.NO_DELAY, 0);

    private SubtitlesDelayMode subtitlesDelayMode;
    private long subtitlesDelayMs;

    public SubtitlesDelayDetails(SubtitlesDelayMode subtitlesDelayMode, long subtitlesDelayMs) {
        this.subtitlesDelayMode = subtitlesDelayMode;
        this.subtitlesDelayMs = subtitlesDelayMs;
    }

    public SubtitlesDelayMode subtitlesDelayMode() {
        return subtitlesDelayMode;
    }

    public long subtitlesDelayMs() {
        return subtitlesDelayMs;
    }

    /**
     * The sign comes from the mode, not the stored number: with 2000 or -2000 stored, earlier
     * gives -2000, later gives 2000, and `NO_DELAY` gives 0 whatever is stored.
     */
    public long effectiveSubtitlesDelayMs() {
        if (subtitlesDelayMode() == SubtitlesDelayMode.NO_DELAY) {
            return 0;
        } else if (subtitlesDelayMode() == SubtitlesDelayMode.MOVE_SUBTITLES_EARLIER) {
            return -Math.abs(subtitlesDelayMs());
        } else if (subtitlesDelayMode() == SubtitlesDelayMode.MOVE_SUBTITLES_LATER) {
            return Math.abs(subtitlesDelayMs());
        } else {
            // Reached only when the mode is null, since all three enum constants are handled
            // above; the raw value is returned unchanged.
            return subtitlesDelayMs();
        }
    }
}
