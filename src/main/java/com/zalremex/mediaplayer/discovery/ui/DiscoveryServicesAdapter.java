/*
 * Grid adapter for content channels: each cell shows the channel's bundled image, its title and
 * its category.
 */
package com.zalremex.mediaplayer.discovery.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.content.MediaContentChannel;

import java.util.List;

public class DiscoveryServicesAdapter extends BaseListBasedAdapter<MediaContentChannel> {

    public DiscoveryServicesAdapter(List<MediaContentChannel> dataList, Context context) {
        super(dataList, R.layout.layout_discovery_gallery_item, context);
    }

    @Override
    protected void buildView(MediaContentChannel channel, View view) {
        ImageView image = (ImageView) view.findViewById(R.id.discoveryGalleryItemImage);
        // Channel images are local drawable resource ids, loaded through the adapter context's
        // resources rather than fetched from the network.
        Drawable drawable = adapterContext().getResources().getDrawable(channel.imageResourceId());
        image.setImageDrawable(drawable);
        TextView title = (TextView) view.findViewById(R.id.discoveryGalleryItemTitle);
        title.setText(channel.title());
        TextView category = (TextView) view.findViewById(R.id.discoveryGalleryItemCategory);
        category.setText(channel.category());
    }

    private List<MediaContentChannel> contentChannels() {
        return dataList();
    }
}
