package com.zalremex.mediaplayer.analytics;

import org.apache.commons.lang3.StringUtils;

public class SubtitlesExternalLoaded extends AnalyticsEvent {

    public SubtitlesExternalLoaded(String subtitlesExtension) {
        super("SubtitlesExternalLoaded");

        parameter("SubtitlesFileExtension", formattedSubtitlesFileExtension(subtitlesExtension));
    }

    /**
     * Null, empty or whitespace-only input becomes "None"; anything else is lowercased, so "SRT"
     * becomes "srt".
     */
    private String formattedSubtitlesFileExtension(String subtitlesUriAsString) {
        String result;
        if (StringUtils.isBlank(subtitlesUriAsString)) {
            result = "None";
        } else {
            result = subtitlesUriAsString.toLowerCase();
        }
        return result;
    }
}
