/*
 * Video VLC player with no behaviour of its own; playback, event handling and subtitles are all
 * inherited from BaseVLCMediaPlayer.
 */
package com.zalremex.mediaplayer.mediaplayer.vlc;

import com.zalremex.mediaplayer.mediaplayer.MediaPlayerInitialisationListener;

import org.videolan.libvlc.MediaPlayer;

public class VLCVideoPlayer extends BaseVLCMediaPlayer {
    public VLCVideoPlayer(MediaPlayer vlcMediaPlayer, MediaPlayerInitialisationListener initialisationListener) {
        super(vlcMediaPlayer, initialisationListener);
    }
}
