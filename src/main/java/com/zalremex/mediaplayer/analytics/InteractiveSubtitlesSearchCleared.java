/*
 * Parameterless analytics event recording that the interactive subtitles search was cleared.
 */
package com.zalremex.mediaplayer.analytics;

public class InteractiveSubtitlesSearchCleared extends AnalyticsEvent {
	public InteractiveSubtitlesSearchCleared() {
		super("InteractiveSubtitlesSearchCleared");
	}
}
