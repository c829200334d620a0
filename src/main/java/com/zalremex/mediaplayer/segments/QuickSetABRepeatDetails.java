/*
 * Serializable pair of a quick set direction and an AB length in milliseconds. The quick set
 * dialog uses it both for its starting values and for the values entered on OK.
 */
package com.zalremex.mediaplayer.segments;

import java.io.Serializable;

public class QuickSetABRepeatDetails implements Serializable {

    private QuickSetABRepeatDirection direction;
    private long abRepeatLengthMs;

    public QuickSetABRepeatDetails(QuickSetABRepeatDirection direction, long abRepeatLengthMs) {
        this.direction = direction;
        this.abRepeatLengthMs = abRepeatLengthMs;
    }

    public QuickSetABRepeatDirection direction() {
        return direction;
    }

    public long abRepeatLengthMs() {
        return abRepeatLengthMs;
    }
}
