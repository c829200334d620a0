/*
 * No-op search and clear callbacks, so a subclass can override just one.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

public abstract class BaseSubtitlesOperationCallback implements SubtitlesOperationCallback {

    @Override
    public void subtitlesSearched() {}

    @Override
    public void searchCleared() {}
}
