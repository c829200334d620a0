/*
 * Base analytics event for A-B loop actions, adding the alternate-speed mode and its custom speed
 * under whatever event name a subclass passes.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.playbackspeed.PlaybackSpeedUtils;
import com.zalremex.mediaplayer.segments.AlternateABLoopSpeedDescription;

public class BaseABRepeatAnalyticsEvent extends AnalyticsEvent {
    public BaseABRepeatAnalyticsEvent(String eventName, AlternateABLoopSpeedDescription spec) {
        super(eventName);
        parameter("AlternateABLoopSpeedMode", AnalyticsUtils.analyticsNormalised(spec.alternateABRepeatSpeedsMode().analyticsTitle()));
        // The speed is formatted by PlaybackSpeedUtils and is not passed through
        // analyticsNormalised.
        parameter("AlternateABLoopSpeedCustomSpeed", PlaybackSpeedUtils.formatSpeedForSystem(spec.speed()));
    }
}
