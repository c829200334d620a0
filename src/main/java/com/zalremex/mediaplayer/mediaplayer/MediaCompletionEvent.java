/*
 * Event with no data, passed to the listeners' onMediaComplete callback.
 */
package com.zalremex.mediaplayer.mediaplayer;

public class MediaCompletionEvent extends MediaPlayerEvent {
}
