/*
 * Carries the subtitles that were loaded to OnscreenSubtitlesListener.subtitlesLoaded. It only
 * wraps the given SubtitleDescription, which may be null if the caller passes null.
 */
package com.zalremex.mediaplayer.subtitles.onscreen;

import com.zalremex.mediaplayer.subtitles.SubtitleDescription;

public class OnscreenSubtitlesEvent {

    private SubtitleDescription subtitles;

    public OnscreenSubtitlesEvent(SubtitleDescription subtitles) {
        this.subtitles = subtitles;
    }

    public SubtitleDescription subtitles() {
        return subtitles;
    }
}
