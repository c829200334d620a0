/*
 * Records a change to the pause between A-B repeats, reporting the mode's title in normalised form
 * and the pause length in milliseconds through analyticsLong.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.segments.PauseBetweenABRepeatDetails;

class PauseBetweenABRepeatChanged extends AnalyticsEvent {

    public PauseBetweenABRepeatChanged(PauseBetweenABRepeatDetails pauseBetweenABRepeatDetails) {
        super("PauseBetweenABRepeatChanged");

        parameter("PauseBetweenABMode", AnalyticsUtils.analyticsNormalised(pauseBetweenABRepeatDetails.pauseBetweenABRepeatMode().title()));
        parameter("PauseBetweenABPauseLengthMs", AnalyticsUtils.analyticsLong(pauseBetweenABRepeatDetails.pauseLengthMs()));
    }
}
