/*
 * Callbacks for player errors, completion, stop, preparation, buffering, progress, state, seek and
 * speed. BaseMediaPlayer delivers seek and speed callbacks on the main thread, and state and
 * progress callbacks on the calling thread.
 */
package com.zalremex.mediaplayer.mediaplayer;

public interface MediaPlayerListener {

    void onMediaPlayerError(MediaPlayerErrorEvent mediaPlayerErrorEvent);

    void onMediaComplete(MediaCompletionEvent mediaCompletionEvent);

    void onMediaStopped(MediaStoppedEvent mediaStoppedEvent);

    void onPreparedStateChanged(PreparedStateChangeEvent preparedStateChangeEvent);

    void onBufferingChanged(BufferingEvent bufferingEvent);

    void onProgressUpdated(MediaProgressEvent mediaProgressEvent);

    void onMediaPlayerStateChanged(MediaPlayerStateChangedEvent mediaPlayerStateChangedEvent);

    void onSeekTo(MediaSeekToEvent mediaPlayerSeekToEvent);

    void onPlaybackSpeedChanged(PlaybackSpeedChangedEvent playbackSpeedChangedEvent);

}
