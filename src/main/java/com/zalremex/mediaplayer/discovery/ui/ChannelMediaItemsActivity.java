/*
 * Shows one channel's media items in a list under a header with the channel's image, title and
 * description, and plays them when one is tapped. The channel id travels in an intent extra
 * written by open and read back by channelId. onCreate builds the header, wraps the ListView in a
 * PlaylistItemContentList, hands that wrapper to a FetchPlaylistItemsMediaContentCommand and runs
 * the command in the background; the same command runs again whenever more items are requested.
 */
package com.zalremex.mediaplayer.discovery.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.BaseAppActivity;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.content.MediaContentApiCommand;
import com.zalremex.mediaplayer.content.MediaContentChannel;
import com.zalremex.mediaplayer.content.MediaContentPlaylistItem;
import com.zalremex.mediaplayer.content.MediaContentRequest;
import com.zalremex.mediaplayer.content.MediaContentResponse;
import com.zalremex.mediaplayer.discovery.DiscoveryServiceManager;
import com.zalremex.mediaplayer.playlist.Playlist;
import com.zalremex.mediaplayer.playlist.PlaylistItem;
import com.zalremex.mediaplayer.playlist.PlaylistOptions;
import com.zalremex.mediaplayer.ui.MediaEntryOrigin;
import com.zalremex.smokyinklibrary.app.AppUtils;

import java.util.List;

public class ChannelMediaItemsActivity extends BaseAppActivity {

    /**
     * Key for the channel id extra; open writes it and channelId reads it, so both must use this
     * constant.
     */
    private static final String CHANNEL_ID_EXTRA = AppUtils.qualify("channelId");

    /**
     * Created once in onCreate and reused for every fetch, including later show-more requests.
     */
    private FetchPlaylistItemsMediaContentCommand fetchPlaylistItemsCommand;

    public static void open(String channelId, Context context) {
        Intent intent = new Intent(context, ChannelMediaItemsActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(CHANNEL_ID_EXTRA, channelId);
        AndroidUtils.safeStartActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_media_items);

        ListView listView = (ListView) findViewById(R.id.channelMediaItems);

        // The header is not selectable and is added before any adapter is set, so the ListView
        // wraps the later adapter in a HeaderViewListAdapter; openItem casts to that type and the
        // click listener shifts positions by one for it.
        listView.addHeaderView(buildChannelDetails(), null, false);

        MediaContentChannel channel = app()
                .discoveryServiceManager()
                .fetchContentChannelById(channelId());

        MediaContentListViewWrapper<MediaContentPlaylistItem> listWrapper = new PlaylistItemContentList(channel, listView);

        // fetchPlaylistItems reads this field, so it must be assigned before the first fetch
        // below.
        fetchPlaylistItemsCommand = new FetchPlaylistItemsMediaContentCommand(discoveryServiceManager(), listWrapper, this);

        fetchPlaylistItems();

        getSupportActionBar().setTitle("Discover " + channel.title());
    }

    /**
     * Inflates the header without attaching it to a parent and fills it from the channel looked up
     * by the intent's id; the image comes from a local resource id, not a URL.
     */
    private View buildChannelDetails() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View channelDetails = inflater.inflate(R.layout.layout_channel_details, null, false);

        MediaContentChannel channel = discoveryServiceManager().fetchContentChannelById(channelId());

        ImageView image = (ImageView) channelDetails.findViewById(R.id.channelMediaItemsChannelThumbnail);
        image.setImageResource(channel.imageResourceId());
        TextView title = (TextView) channelDetails.findViewById(R.id.channelMediaItemsChannelTitle);
        title.setText(channel.title());
        TextView description = (TextView) channelDetails.findViewById(R.id.channelMediaItemsChannelDescription);
        description.setText(channel.description());
        return channelDetails;
    }

    private DiscoveryServiceManager discoveryServiceManager() {
        return app().discoveryServiceManager();
    }

    private void fetchPlaylistItems() {
        // Runs the shared command off the main thread, passing this activity along with the
        // progress message.
        app().threadManager().executeInBackgroundWithProgress(fetchPlaylistItemsCommand, "Fetching media content...", this);
    }

    private String channelId() {
        return getIntent().getStringExtra(CHANNEL_ID_EXTRA);
    }

    @Override
    protected String analyticsScreenName() {
        return "DiscoveryMediaContent";
    }


    /**
     * fetchContent asks the discovery manager with the request it receives, and apiSearchParameter
     * supplies the channel id read from the intent.
     */
    private class FetchPlaylistItemsMediaContentCommand extends MediaContentApiCommand<MediaContentPlaylistItem> {

        private DiscoveryServiceManager discoveryServiceManager;

        public FetchPlaylistItemsMediaContentCommand(DiscoveryServiceManager discoveryServiceManager,
                                                     MediaContentListViewWrapper mediaContentListViewWrapper,
                                                     Activity context) {
            super(mediaContentListViewWrapper, context);
            this.discoveryServiceManager = discoveryServiceManager;

        }

        @Override
        protected MediaContentResponse<MediaContentPlaylistItem> fetchContent(MediaContentRequest mediaContentRequest) {
            return discoveryServiceManager.fetchMediaItems(mediaContentRequest, context());
        }

        @Override
        protected String apiSearchParameter() {
            return ChannelMediaItemsActivity.this.channelId();
        }

        @Override
        protected String contentTitle() {
            return "media items";
        }
    }

    /**
     * Keeps the channel only to report analytics events for it.
     */
    private class PlaylistItemContentList extends MediaContentListViewWrapper<MediaContentPlaylistItem> {

        private MediaContentChannel channel;

        public PlaylistItemContentList(MediaContentChannel channel, ListView listView) {
            super(listView, ChannelMediaItemsActivity.this);
            this.channel = channel;
        }

        @Override
        protected void openItem(int position) {
            // Unwraps the HeaderViewListAdapter to reach the ChannelMediaItemsAdapter and its full
            // list of loaded items, including pages appended by show more.
            List<MediaContentPlaylistItem> items = ((ChannelMediaItemsAdapter)((HeaderViewListAdapter) listView().getAdapter()).getWrappedAdapter()).dataList();
            Playlist playlist = new Playlist();
            for (MediaContentPlaylistItem item : items) {
                Uri mediaUri = Uri.parse(item.mediaUrl());
                String itemTitle = item.title();
                PlaylistItem playlistItem = new PlaylistItem(mediaUri, itemTitle, item.mimeType(), MediaEntryOrigin.DISCOVERY_CHANNEL_MEDIA_CONTENT);
                playlist.add(playlistItem);
            }

            // position is already corrected for the header, so it indexes the playlist built
            // above; tapping list position 3 arrives here as 2, the third playlist entry.
            app().playlistManager().enqueueAndPlay(playlist, PlaylistOptions.create(position), ChannelMediaItemsActivity.this);
            app().analyticsManager().trackDiscoveryMediaContentOpened(channel);
        }

        @Override
        protected void fetchContentItemsInBackground() {
            // Reruns the same command to load the next page and records the request for this
            // channel.
            fetchPlaylistItems();
            app().analyticsManager().trackDiscoveryMediaContentMoreRequested(channel);
        }

        @Override
        protected BaseListBasedAdapter createListAdapter(MediaContentResponse mediaContentResponse, Context context) {
            return new ChannelMediaItemsAdapter((List<MediaContentPlaylistItem>) mediaContentResponse.content(), context);
        }
    }
}
