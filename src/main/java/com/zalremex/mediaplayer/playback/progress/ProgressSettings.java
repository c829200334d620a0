/*
 * Immutable snapshot of one session's playback state: duration, position, completion date, A-B
 * segment bounds and speed. It is built from the live player or from defaults, then copied field
 * by field into the stored progress row.
 */
package com.zalremex.mediaplayer.playback.progress;

import java.util.Date;

public class ProgressSettings {
    private final long durationMs;
    private final long playbackPositionMs;
    /**
     * Null means the media did not complete in that session; mediaHasCompleted is derived from
     * this field.
     */
    private final Date mediaCompletedDate;
    /**
     * Both bounds hold MediaConstants.UNKNOWN_POSITION in the default settings, where no segment
     * is set.
     */
    private final long segmentRepeatStartTimeMs;
    private final long segmentRepeatEndTimeMs;
    private final float playbackSpeed;

    public ProgressSettings(long durationMs, long playbackPositionMs, Date mediaCompletedDate, long segmentRepeatStartTimeMs, long segmentRepeatEndTimeMs, float playbackSpeed) {
        this.durationMs = durationMs;
        this.playbackPositionMs = playbackPositionMs;
        this.mediaCompletedDate = mediaCompletedDate;
        this.segmentRepeatStartTimeMs = segmentRepeatStartTimeMs;
        this.segmentRepeatEndTimeMs = segmentRepeatEndTimeMs;
        this.playbackSpeed = playbackSpeed;
    }

    public long durationMs() {
        return durationMs;
    }

    public long playbackPositionMs() {
        return playbackPositionMs;
    }

    public Date mediaCompletedDate() {
        return mediaCompletedDate;
    }

    public boolean mediaHasCompleted() {
        return mediaCompletedDate != null;
    }

    public long segmentRepeatStartTimeMs() {
        return segmentRepeatStartTimeMs;
    }

    public long segmentRepeatEndTimeMs() {
        return segmentRepeatEndTimeMs;
    }

    public float playbackSpeed() {
        return playbackSpeed;
    }
}
