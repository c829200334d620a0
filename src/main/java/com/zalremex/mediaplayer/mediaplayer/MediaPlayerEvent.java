/*
 * Empty base type shared by every player event class.
 */
package com.zalremex.mediaplayer.mediaplayer;

public class MediaPlayerEvent {
}
