package com.zalremex.mediaplayer;

import android.net.Uri;

import com.zalremex.mediaplayer.mediaplayer.MediaPlayerFactory;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerFactoryProvider;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerInitialisationListener;
import com.zalremex.mediaplayer.mediaplayer.vlc.VLCVideoPlayerFactory;

/**
 * Generates the video factories.
 */
public class VLCVideoMediaPlayerFactoryProvider implements MediaPlayerFactoryProvider {

  /**
   * Builds a fresh VLC video factory on each call and passes the callback through unchanged.
   */
  @Override
  public MediaPlayerFactory createMediaPlayerFactory(Uri videoUri, MediaPlayerInitialisationListener mediaFullyPreparedCallback) {
    return new VLCVideoPlayerFactory(videoUri, mediaFullyPreparedCallback);
  }
}
