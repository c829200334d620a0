/*
 * Gives `SubtitlesListener` a no-op `subtitlesUpdated` for subclasses to override.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

public abstract class BaseSubtitlesListener implements SubtitlesListener {

    @Override
    public void subtitlesUpdated() {}
}
