/*
 * A start and end position in milliseconds, with a coverage test that widens the range by 250 ms
 * on each side. The shared null range uses the unknown-position marker for both ends, so it is
 * invalid and covers nothing.
 */
package com.zalremex.mediaplayer;

import com.zalremex.mediaplayer.mediaplayer.MediaConstants;

public class MediaRange {

    private static final int ANNOTATIONS_BOUNDS_THRESHOLD_MS = 250;

    private static final MediaRange NULL_MEDIA_RANGE = new MediaRange(MediaConstants.UNKNOWN_POSITION, MediaConstants.UNKNOWN_POSITION);

    public static MediaRange nullMediaRange() {
        return NULL_MEDIA_RANGE;
    }

    private long startPositionMs;
    private long endPositionMs;

    public MediaRange(long startPositionMs, long endPositionMs) {
        this.startPositionMs = startPositionMs;
        this.endPositionMs = endPositionMs;
    }

    public long startPositionMs() {
        return startPositionMs;
    }

    public long endPositionMs() {
        return endPositionMs;
    }

    public boolean covers(long positionMs) {
        if(!isValid()) {
            return false;
        }

        if(!MediaUtils.mediaPositionIsValid(positionMs)) {
            return false;
        }

        // Both padded bounds are inclusive. For example, the range 1000–2000 covers 750 to 2250,
        // so 760 is covered and 740 is not.
        return MediaUtils.withinBoundsOf(positionMs, paddedStartPositionMs(), paddedEndPositionMs());
    }

    private long paddedStartPositionMs() {
        return startPositionMs - ANNOTATIONS_BOUNDS_THRESHOLD_MS;
    }

    private long paddedEndPositionMs() {
        return endPositionMs + ANNOTATIONS_BOUNDS_THRESHOLD_MS;
    }

    /**
     * Valid only when both ends lie above the unknown-position marker; the order of start and end
     * is not checked.
     */
    public boolean isValid() {
        return MediaUtils.mediaPositionIsValid(startPositionMs) && MediaUtils.mediaPositionIsValid(endPositionMs);
    }
}
