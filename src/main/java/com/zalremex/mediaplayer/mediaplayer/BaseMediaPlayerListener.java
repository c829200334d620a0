/*
 * No-op versions of every MediaPlayerListener callback, so a listener overrides only the events it
 * cares about. BaseMediaPlayer calls these from its notification loops, posting seek and speed
 * events to the main thread and delivering state and progress events on whichever thread triggered
 * them.
 */
package com.zalremex.mediaplayer.mediaplayer;

public abstract class BaseMediaPlayerListener implements MediaPlayerListener {

    @Override
    public void onMediaPlayerError(MediaPlayerErrorEvent mediaPlayerErrorEvent) {

    }


    @Override
    public void onMediaComplete(MediaCompletionEvent mediaCompletionEvent) {

    }

    @Override
    public void onMediaStopped(MediaStoppedEvent mediaStoppedEvent) {

    }

    @Override
    public void onPreparedStateChanged(PreparedStateChangeEvent preparedStateChangeEvent) {

    }

    @Override
    public void onBufferingChanged(BufferingEvent bufferingEvent) {

    }

    @Override
    public void onProgressUpdated(MediaProgressEvent mediaProgressEvent) {

    }

    @Override
    public void onMediaPlayerStateChanged(MediaPlayerStateChangedEvent mediaPlayerStateChangedEvent) {

    }

    @Override
    public void onSeekTo(MediaSeekToEvent mediaPlayerSeekToEvent) {

    }

    @Override
    public void onPlaybackSpeedChanged(PlaybackSpeedChangedEvent playbackSpeedChangedEvent) {

    }
}
