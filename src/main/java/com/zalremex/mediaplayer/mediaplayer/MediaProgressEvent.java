/*
 * Event with no data; BaseMediaPlayer sends one shared instance for every progress update.
 */
package com.zalremex.mediaplayer.mediaplayer;

public class MediaProgressEvent extends MediaPlayerEvent {
}
