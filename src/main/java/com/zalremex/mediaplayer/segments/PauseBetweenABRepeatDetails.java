/*
 * Serializable holder that pairs a pause-between mode with a pause length in milliseconds, so both
 * travel as one object. Both fields are set in the constructor and only read afterwards.
 */
package com.zalremex.mediaplayer.segments;

import java.io.Serializable;

public class PauseBetweenABRepeatDetails implements Serializable {

    private long pauseLengthMs;
    private PauseBetweenABRepeatMode pauseBetweenABRepeatMode;

    /**
     * The argument order is mode then length, the reverse of the field order.
     */
    public PauseBetweenABRepeatDetails(PauseBetweenABRepeatMode pauseBetweenABRepeatMode, long pauseLengthMs) {
        this.pauseLengthMs = pauseLengthMs;
        this.pauseBetweenABRepeatMode = pauseBetweenABRepeatMode;
    }

    public long pauseLengthMs() {
        return pauseLengthMs;
    }

    public PauseBetweenABRepeatMode pauseBetweenABRepeatMode() {
        return pauseBetweenABRepeatMode;
    }
}
