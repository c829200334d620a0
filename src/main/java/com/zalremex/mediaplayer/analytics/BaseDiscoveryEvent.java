/*
 * Base for discovery events, tagging each one with the normalised id of the content channel
 * involved.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.content.MediaContentChannel;

public class BaseDiscoveryEvent extends AnalyticsEvent {
    public BaseDiscoveryEvent(String eventName, MediaContentChannel channel) {
        super(eventName);
        parameter("ChannelId", AnalyticsUtils.analyticsNormalised(channel.id()));
    }
}
