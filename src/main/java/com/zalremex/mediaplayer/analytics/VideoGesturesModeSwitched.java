package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.zoom.VideoGesturesMode;

class VideoGesturesModeSwitched extends AnalyticsEvent {

    public VideoGesturesModeSwitched(VideoGesturesMode videoGesturesModeSwitchedTo) {
        super("VideoGesturesModeSwitched");
        parameter("VideoGesturesMode", AnalyticsUtils.analyticsNormalised(videoGesturesModeSwitchedTo.title()));
    }
}
