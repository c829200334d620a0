/*
 * Shows the available content channels in a grid and opens a channel's media list when one is
 * tapped. Both the adapter and the click handler get the channel list from the discovery service
 * manager, and a tap passes the channel's YouTube id to ChannelMediaItemsActivity.open and logs
 * the selection.
 */
package com.zalremex.mediaplayer.discovery.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.content.MediaContentChannel;
import com.zalremex.mediaplayer.discovery.DiscoveryServiceManager;

public class DiscoveryFragment extends BaseMediaBrowserFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_discovery, container, false);
        GridView gallery = ((GridView) rootView.findViewById(R.id.discoveryGallery));
        gallery.setAdapter(new DiscoveryServicesAdapter(discoveryServiceManager().fetchContentChannels(), getContext()));
        gallery.setOnItemClickListener(new OpenMediaChannelListener());

        return rootView;
    }

    private class OpenMediaChannelListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Indexes a fresh fetchContentChannels result by grid position, so it finds the tapped
            // channel only while that call returns channels in the same order as the list given to
            // the adapter.
            MediaContentChannel selectedChannel = discoveryServiceManager().fetchContentChannels().get(position);
            ChannelMediaItemsActivity.open(selectedChannel.youtubeChannelId(), getActivity());
            app().analyticsManager().trackDiscoveryChannelSelected(selectedChannel);
        }
    }

    private DiscoveryServiceManager discoveryServiceManager() {
        return app().discoveryServiceManager();
    }

    private App app() {
        return App.app(getContext());
    }
}
