/*
 * Carries the subtitle description of a load to listeners.
 */
package com.zalremex.mediaplayer.subtitles;

/**
 *  Passed to {@link SubtitlesListener} event receivers.
 */
public class SubtitlesEvent {
    private SubtitleDescription subtitles;

    /**
     * Leaves the description null, so subtitles() returns null.
     */
    public SubtitlesEvent() {
    }

    public SubtitlesEvent(SubtitleDescription subtitles) {
        this.subtitles = subtitles;
    }

    public SubtitleDescription subtitles() {
        return subtitles;
    }
}
