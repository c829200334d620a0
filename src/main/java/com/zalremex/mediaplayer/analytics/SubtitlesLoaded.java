/*
 * Logs a loaded subtitle track by splitting its VLC display name into a language part and a track
 * part with SubtitlesUtils. Each part is then passed through analyticsNormalisedOrNone.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.subtitles.SubtitleDescription;
import com.zalremex.mediaplayer.subtitles.SubtitlesUtils;

class SubtitlesLoaded extends AnalyticsEvent {

    public SubtitlesLoaded(SubtitleDescription subtitleDescription) {
        super("SubtitlesLoaded");

        // Both parts come from the same displayName string, so subtitleDescription must be
        // non-null.
        String language = SubtitlesUtils.languageFromVLCSubtitleTrack(subtitleDescription.displayName());
        String track = SubtitlesUtils.trackFromVLCSubtitleTrack(subtitleDescription.displayName());

        parameter("SubtitlesLanguage", AnalyticsUtils.analyticsNormalisedOrNone(language));
        parameter("SubtitlesTrack", AnalyticsUtils.analyticsNormalisedOrNone(track));
    }
}
