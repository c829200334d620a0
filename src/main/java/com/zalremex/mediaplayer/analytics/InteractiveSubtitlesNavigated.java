package com.zalremex.mediaplayer.analytics;

public class InteractiveSubtitlesNavigated extends AnalyticsEvent {

	public InteractiveSubtitlesNavigated(String navigationDirection) {
		super("InteractiveSubtitlesNavigated");
		// The direction is sent as the direction parameter without normalisation.
		parameter("SubtitleNavigatedDirection", navigationDirection);
	}

}
