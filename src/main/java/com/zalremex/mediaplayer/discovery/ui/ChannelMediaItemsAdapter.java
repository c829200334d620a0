/*
 * Fills each channel media row with a thumbnail fetched from its URL, a title and a description.
 * The thumbnail goes through the app's online data fetcher, which is given an ImageViewDestination
 * wrapping the row's NetworkImageView; mediaItemAt is a typed form of getItem.
 */
package com.zalremex.mediaplayer.discovery.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.content.MediaContentPlaylistItem;
import com.zalremex.mediaplayer.online.ImageDestination;

import java.util.List;

public class ChannelMediaItemsAdapter extends BaseListBasedAdapter<MediaContentPlaylistItem> {

    public ChannelMediaItemsAdapter(List<MediaContentPlaylistItem> dataList, Context context) {
        super(dataList, R.layout.layout_channel_media_item, context);
    }

    @Override
    protected void buildView(MediaContentPlaylistItem item, View view) {

        NetworkImageView image = (NetworkImageView) view.findViewById(R.id.channelMediaItemImage);
        // Runs on every getView, including for recycled rows, so the image view is pointed at the
        // current item's thumbnail URL each time.
        App.app(adapterContext()).onlineDataFetcher().loadImage(item.thumbnailUrl(), new ImageViewDestination(image));
        TextView title = (TextView) view.findViewById(R.id.channelMediaItemTitle);
        title.setText(item.title());
        TextView description = (TextView) view.findViewById(R.id.channelMediaItemDescription);
        description.setText(item.description());
    }

    public MediaContentPlaylistItem mediaItemAt(int position) {
        return (MediaContentPlaylistItem) getItem(position);
    }

    /**
     * Receives the image URL and Volley ImageLoader from the fetcher and hands both to the wrapped
     * NetworkImageView.
     */
    private static class ImageViewDestination implements ImageDestination<ImageLoader> {

        private final NetworkImageView image;

        public ImageViewDestination(NetworkImageView image) {
            this.image = image;
        }

        @Override
        public void loadImage(String imageUrl, ImageLoader imageLoader) {
            // The same video symbol is shown while the image loads and again if loading fails.
            image.setDefaultImageResId(R.drawable.ic_video_symbol);
            image.setErrorImageResId(R.drawable.ic_video_symbol);
            image.setImageUrl(imageUrl, imageLoader);
        }
    }
}
