/*
 * Logs rewind-after-pause settings, recording the minimum pause time and the rewind length, both
 * in milliseconds, through analyticsLong.
 */
package com.zalremex.mediaplayer.analytics;

public class RewindAfterPause extends AnalyticsEvent {

    public RewindAfterPause(long minPauseTimeMs, long rewindLengthMs) {
        super("RewindAfterPause");

        parameter("MinPauseTimeMs", AnalyticsUtils.analyticsLong(minPauseTimeMs));
        parameter("RewindLengthMs", AnalyticsUtils.analyticsLong(rewindLengthMs));
    }
}
