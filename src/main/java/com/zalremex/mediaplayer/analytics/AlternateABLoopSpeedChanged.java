/*
 * Records a change of alternate A-B loop speed; it adds no parameters of its own beyond the base
 * class.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.segments.AlternateABLoopSpeedDescription;

public class AlternateABLoopSpeedChanged extends BaseABRepeatAnalyticsEvent {
    public AlternateABLoopSpeedChanged(AlternateABLoopSpeedDescription speedDescription) {
        super("AlternateABLoopSpeedChanged", speedDescription);
    }
}
