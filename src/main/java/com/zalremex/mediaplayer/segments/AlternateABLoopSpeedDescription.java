/*
 * A Serializable pair of an alternate-speed mode and a custom playback speed with no setters.
 * Being Serializable lets it be carried in the dialog's argument Bundle and returned by the
 * preferences manager.
 */
package com.zalremex.mediaplayer.segments;

import java.io.Serializable;

public class AlternateABLoopSpeedDescription implements Serializable {

    private AlternateABRepeatSpeedsMode alternateABRepeatSpeedsMode;
    private float speed;

    public AlternateABLoopSpeedDescription(AlternateABRepeatSpeedsMode alternateABRepeatSpeedsMode, float speed) {
        this.alternateABRepeatSpeedsMode = alternateABRepeatSpeedsMode;
        this.speed = speed;
    }

    public AlternateABRepeatSpeedsMode alternateABRepeatSpeedsMode() {
        return alternateABRepeatSpeedsMode;
    }

    public float speed() {
        return speed;
    }
}
