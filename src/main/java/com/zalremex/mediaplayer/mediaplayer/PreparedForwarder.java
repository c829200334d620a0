/*
 * Adapts the platform MediaPlayer's prepared callback to a MediaPlayerInitialisationListener. It
 * drops the player argument and calls the listener's no-argument onPrepared.
 */
package com.zalremex.mediaplayer.mediaplayer;

import android.media.MediaPlayer.OnPreparedListener;

public class PreparedForwarder implements OnPreparedListener {
    private final MediaPlayerInitialisationListener initialisationListener;

    public PreparedForwarder(MediaPlayerInitialisationListener initialisationListener) {
        this.initialisationListener = initialisationListener;
    }

    @Override
    public void onPrepared(android.media.MediaPlayer mp) {
        initialisationListener.onPrepared();
    }
}
