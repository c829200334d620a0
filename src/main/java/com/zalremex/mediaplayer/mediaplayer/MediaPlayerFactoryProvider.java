/*
 * Builds a MediaPlayerFactory for a media URI and hands it the initialisation listener.
 */
package com.zalremex.mediaplayer.mediaplayer;

import android.net.Uri;

public interface MediaPlayerFactoryProvider {
    MediaPlayerFactory createMediaPlayerFactory(final Uri mediaUri, final MediaPlayerInitialisationListener mediaPlayerInitialisationListener);
}
