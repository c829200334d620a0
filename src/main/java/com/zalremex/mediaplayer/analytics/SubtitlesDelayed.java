/*
 * Logs a subtitles delay change, reporting only the normalised description of the delay mode and
 * nothing else from the details.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.subtitles.SubtitlesDelayDetails;

class SubtitlesDelayed extends AnalyticsEvent {

    public SubtitlesDelayed(SubtitlesDelayDetails subtitlesDelayDetails) {
        super("SubtitlesDelayed");

        parameter("SubtitlesDelayMode", AnalyticsUtils.analyticsNormalised(subtitlesDelayDetails.subtitlesDelayMode().description()));
    }
}
