/*
 * Discovery event named DiscoveryMediaContentMoreRequested, recording a request for more content
 * from the given channel.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.content.MediaContentChannel;

public class DiscoveryMediaContentMoreRequestedEvent extends BaseDiscoveryEvent {
    public DiscoveryMediaContentMoreRequestedEvent(MediaContentChannel mediaContentChannel) {
        super("DiscoveryMediaContentMoreRequested", mediaContentChannel);
    }
}
