/*
 * Analytics event recording a subtitles file load, with the load-type title and the file
 * extension, each with spaces removed and capped at 255 characters.
 */
package com.zalremex.mediaplayer.analytics;

public class InteractiveSubtitlesFileLoaded extends AnalyticsEvent {

	public InteractiveSubtitlesFileLoaded(String loadTypeAnalyticsTitle, String fileExtension) {
		super("InteractiveSubtitlesFileLoaded");
		parameter("LoadType", AnalyticsUtils.analyticsNormalised(loadTypeAnalyticsTitle));
		parameter("FileExtension", AnalyticsUtils.analyticsNormalised(fileExtension));
	}
}
