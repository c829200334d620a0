/*
 * Event with no data, passed to the listeners' onMediaStopped callback.
 */
package com.zalremex.mediaplayer.mediaplayer;

public class MediaStoppedEvent extends MediaPlayerEvent {
}
