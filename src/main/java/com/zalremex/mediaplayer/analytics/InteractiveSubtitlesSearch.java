/*
 * Analytics event recording an interactive subtitles search and whether it returned any results.
 */
package com.zalremex.mediaplayer.analytics;

public class InteractiveSubtitlesSearch extends AnalyticsEvent {
	public InteractiveSubtitlesSearch(boolean resultsFound) {
		super("InteractiveSubtitlesSearch");
		parameter("SearchResultsFound", AnalyticsUtils.analyticsBoolean(resultsFound));
	}
}
