/*
 * Gives empty implementations of eight interactive subtitle listener callbacks, so a subclass
 * overrides only the events it handles and ignores the rest.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

public abstract class BaseInteractiveSubtitlesListener implements InteractiveSubtitlesListener {

    @Override
    public void subtitleNavigation(SubtitleNavigationEvent subtitleNavigationEvent) {}

    @Override
    public void subtitleParseError(SubtitleParseErrorEvent subtitleParseErrorEvent) {}

    @Override
    public void activeSubtitleChanged(SubtitleChangedEvent subtitleChangedEvent) {}

    @Override
    public void subtitlesUpdated() {}

    @Override
    public void subtitlesSearched() {}

    @Override
    public void searchCleared() {}

    @Override
    public void autoscrollEnablementChanged() {}

    @Override
    public void subtitleNavigationError() {}
}
