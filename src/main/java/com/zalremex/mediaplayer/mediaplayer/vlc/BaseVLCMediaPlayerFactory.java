/*
 * Builds a VLC-backed player in a fixed order. It creates a libVLC MediaPlayer on the shared
 * LibVLC instance and lets the subclass wrap it. It then registers the wrapper as the event
 * listener, attaches the media and calls play. Because the listener is set before setMedia and
 * play, the wrapper receives the first events, such as SeekableChanged.
 */
package com.zalremex.mediaplayer.mediaplayer.vlc;

import android.net.Uri;

import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerFactory;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerInitialisationListener;

import org.videolan.libvlc.Media;

public abstract class BaseVLCMediaPlayerFactory implements MediaPlayerFactory {

    private final Uri mediaUri;
    final MediaPlayerInitialisationListener initialisationListener;

    public BaseVLCMediaPlayerFactory(Uri mediaUri, MediaPlayerInitialisationListener initialisationListener) {
        this.mediaUri= mediaUri;
        this.initialisationListener = initialisationListener;
    }

    @Override
    public MediaPlayer create() {
        org.videolan.libvlc.MediaPlayer vlcMediaPlayer = new org.videolan.libvlc.MediaPlayer(LibVLCInstance.getInstance());
        BaseVLCMediaPlayer mediaPlayer = createMediaPlayer(vlcMediaPlayer);
        vlcMediaPlayer.setEventListener(mediaPlayer);

        initMedia(vlcMediaPlayer);

        vlcMediaPlayer.play();
        return mediaPlayer;
    }

    /**
     * Hardware decoding is turned off and the start-paused option is added. As a result, play() in
     * create opens the media but holds it paused.
     */
    private void initMedia(org.videolan.libvlc.MediaPlayer vlcMediaPlayer) {
        Media media = new Media(LibVLCInstance.getInstance(), mediaUri);
        media.setHWDecoderEnabled(false, false);
        media.addOption(VLCConstants.OPTION_START_PAUSED);
        vlcMediaPlayer.setMedia(media);
        media.release();
    }

    protected abstract BaseVLCMediaPlayer createMediaPlayer(org.videolan.libvlc.MediaPlayer vlcMediaPlayer);
}
