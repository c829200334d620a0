package com.zalremex.mediaplayer.analytics;

public class InteractiveSubtitlesNavigated extends AnalyticsEvent {

	public InteractiveSubtitlesNavigated(String trackId) {
		super("InteractiveSubtitlesNavigated");
		// trackId is sent as the direction parameter without normalisation.
		parameter("SubtitleNavigatedDirection", trackId);
	}

}
