/*
 * Creates a MediaPlayer on demand through its single method.
 */
package com.zalremex.mediaplayer.mediaplayer;

public interface MediaPlayerFactory {
    MediaPlayer create();
}
