/*
 * No-op versions of both initialisation callbacks, so a subclass overrides only the ones it needs.
 */
package com.zalremex.mediaplayer.mediaplayer;

public abstract class BaseMediaPlayerInitialisationListener implements MediaPlayerInitialisationListener {
    @Override
    public void onPrepared() {

    }

    @Override
    public void onInitialisationError(MediaPlayerErrorEvent mediaPlayerErrorEvent) {

    }
}
