/*
 * Holds the start and end of a clip being marked. The start alone decides the state: the
 * unknown-position sentinel means nothing is in progress. Every permission check derives from that
 * start value.
 */
package com.zalremex.mediaplayer.clips;

import com.zalremex.mediaplayer.mediaplayer.MediaConstants;

public class WorkingClip {

    /**
     * Shared by every holder of the null clip, so its setters must not be called on it. Real
     * marking needs a new WorkingClip.
     */
    private static final WorkingClip NULL_WORKING_CLIP = new WorkingClip();

    private long startPositionMs;
    private long endPositionMs;

    public static WorkingClip nullWorkingClip() {
        return NULL_WORKING_CLIP;
    }

    public WorkingClip() {
        startPositionMs = MediaConstants.UNKNOWN_POSITION;
        endPositionMs = MediaConstants.UNKNOWN_POSITION;
    }

    public boolean isInProgress() {
        return startPositionMs != MediaConstants.UNKNOWN_POSITION;
    }

    public boolean canMarkStart() {
        return !isInProgress();
    }

    /**
     * The end position plays no part in these checks, so setting it does not change the state.
     */
    public boolean canMarkEnd() {
        return isInProgress();
    }

    public boolean canCancel() {
        return isInProgress();
    }
    public long startPositionMs() {
        return startPositionMs;
    }

    public void startPositionMs(long startPositionMs) {
        this.startPositionMs = startPositionMs;
    }

    public long endPositionMs() {
        return endPositionMs;
    }

    public void endPositionMs(long endPositionMs) {
        this.endPositionMs = endPositionMs;
    }
}
