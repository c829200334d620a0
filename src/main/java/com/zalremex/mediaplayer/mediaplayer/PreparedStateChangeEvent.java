/*
 * Event with no data of its own; its type alone is the signal.
 */
package com.zalremex.mediaplayer.mediaplayer;

public class PreparedStateChangeEvent extends MediaPlayerEvent {
}
