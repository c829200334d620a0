/*
 * Audio-only VLC player that adds nothing to its base class, so all playback, event and subtitle
 * handling comes from BaseVLCMediaPlayer.
 */
package com.zalremex.mediaplayer.mediaplayer.vlc;

import com.zalremex.mediaplayer.mediaplayer.MediaPlayerInitialisationListener;

import org.videolan.libvlc.MediaPlayer;

public class VLCAudioPlayer extends BaseVLCMediaPlayer {

    public VLCAudioPlayer(MediaPlayer vlcMediaPlayer, MediaPlayerInitialisationListener initialisationListener) {
        super(vlcMediaPlayer, initialisationListener);
    }
}
