/*
 * Builds the analytics event sent when A-B repeat is switched on. It adds the
 * pause-between-repeats settings on top of what the shared A-B repeat base records for the speed
 * description.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.segments.AlternateABLoopSpeedDescription;
import com.zalremex.mediaplayer.segments.PauseBetweenABRepeatMode;

public class ABRepeatEnabled extends BaseABRepeatAnalyticsEvent {
    public ABRepeatEnabled(boolean countdownEnabled, PauseBetweenABRepeatMode pauseBetweenABRepeatMode, long pauseLengthMs, AlternateABLoopSpeedDescription speedDescription) {
        super("ABRepeatEnabled", speedDescription);
        // The countdownEnabled argument is reported under the PauseBetweenABIsEnabled key.
        parameter("PauseBetweenABIsEnabled", AnalyticsUtils.analyticsBoolean(countdownEnabled));
        parameter("PauseBetweenABRepeatMode", AnalyticsUtils.analyticsNormalised(pauseBetweenABRepeatMode.title()));
        parameter("PauseBetweenABRepeatPauseLengthMs", AnalyticsUtils.analyticsLong(pauseLengthMs));
    }
}
