/*
 * Events the interactive subtitles manager sends to added listeners; listeners here extend
 * BaseInteractiveSubtitlesListener and override only the events they need.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

public interface InteractiveSubtitlesListener {
    void activeSubtitleChanged(SubtitleChangedEvent changedEvent);
    void subtitlesUpdated();
    void subtitleNavigation(SubtitleNavigationEvent navigationEvent);
    void subtitleNavigationError();
    void autoscrollEnablementChanged();
    void subtitleParseError(SubtitleParseErrorEvent parseErrorEvent);
    void subtitlesSearched();
    void searchCleared();
}
