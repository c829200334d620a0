/*
 * Discovery event named DiscoveryMediaContentOpened, recording that content from the given channel
 * was opened.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.content.MediaContentChannel;

public class DiscoveryMediaContentOpenedEvent extends BaseDiscoveryEvent {
    public DiscoveryMediaContentOpenedEvent(MediaContentChannel mediaContentChannel) {
        super("DiscoveryMediaContentOpened", mediaContentChannel);
    }
}
