/*
 * Video factory: the base factory builds, wires and starts the VLC player, and this subclass only
 * wraps it in a VLCVideoPlayer sharing the factory's initialisation listener.
 */
package com.zalremex.mediaplayer.mediaplayer.vlc;

import android.net.Uri;

import com.zalremex.mediaplayer.mediaplayer.MediaPlayerInitialisationListener;

import org.videolan.libvlc.MediaPlayer;

public class VLCVideoPlayerFactory extends BaseVLCMediaPlayerFactory {
    public VLCVideoPlayerFactory(Uri mediaUri, MediaPlayerInitialisationListener initialisationListener) {
        super(mediaUri, initialisationListener);
    }

    @Override
    protected BaseVLCMediaPlayer createMediaPlayer(MediaPlayer vlcMediaPlayer) {
        return new VLCVideoPlayer(vlcMediaPlayer, initialisationListener);
    }
}
