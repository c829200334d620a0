/*
 * Contract for listing content channels, finding one by id, and fetching a page of media items for
 * a request, using an Android Context for database access.
 */
package com.zalremex.mediaplayer.discovery;

import android.content.Context;

import com.zalremex.mediaplayer.content.MediaContentChannel;
import com.zalremex.mediaplayer.content.MediaContentPlaylistItem;
import com.zalremex.mediaplayer.content.MediaContentRequest;
import com.zalremex.mediaplayer.content.MediaContentResponse;

import java.util.List;

public interface DiscoveryServiceManager {

    List<MediaContentChannel> fetchContentChannels();

    /**
     * Looks up a single channel by its identifier.
     */
    MediaContentChannel fetchContentChannelById(String channelId);

    /**
     * Returns one page of items together with paging tokens. The Context is used to reach the
     * database.
     */
    MediaContentResponse<MediaContentPlaylistItem> fetchMediaItems(MediaContentRequest request, Context context);
}
