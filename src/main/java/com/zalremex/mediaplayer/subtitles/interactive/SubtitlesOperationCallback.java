/*
 * Callbacks that Subtitles runs on its worker thread after a search or reset.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

public interface SubtitlesOperationCallback {
    void subtitlesSearched();
    void searchCleared();
}
