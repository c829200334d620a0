/*
 * Callbacks for a player that either becomes prepared or fails to initialise.
 */
package com.zalremex.mediaplayer.mediaplayer;

public interface MediaPlayerInitialisationListener {
    void onPrepared();
    void onInitialisationError(MediaPlayerErrorEvent errorEvent);
}
