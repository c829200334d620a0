/*
 * Discovery event named DiscoveryChannelSelected, carrying the normalised id of the selected
 * channel.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.content.MediaContentChannel;

public class DiscoveryChannelSelectedEvent extends BaseDiscoveryEvent {
    public DiscoveryChannelSelectedEvent(MediaContentChannel selectedChannel) {
        super("DiscoveryChannelSelected", selectedChannel);
    }
}
