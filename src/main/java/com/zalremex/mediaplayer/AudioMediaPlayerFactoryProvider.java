/*
 * Provides the player factory that the audio activity uses: each request gets a new VLC audio
 * factory for the given URI and preparation callback.
 */
package com.zalremex.mediaplayer;

import android.net.Uri;

import com.zalremex.mediaplayer.mediaplayer.MediaPlayerFactory;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerFactoryProvider;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerInitialisationListener;
import com.zalremex.mediaplayer.mediaplayer.vlc.VLCAudioPlayerFactory;

/**
 * Generates the audio factories.
 */
public class AudioMediaPlayerFactoryProvider implements MediaPlayerFactoryProvider {

  @Override
  public MediaPlayerFactory createMediaPlayerFactory(Uri audioUri, MediaPlayerInitialisationListener mediaFullyPreparedCallback) {
    // Factories share no state, and the preparation callback is passed straight through to the new
    // factory.
    return new VLCAudioPlayerFactory(audioUri, mediaFullyPreparedCallback);
  }
}
