/*
 * Holds one cue with its raw start and end times and the Subtitles collection it belongs to; the
 * times are read back shifted by that collection's current delay. Equality and hashing use the cue
 * and raw times only, and the cue text is exposed for search.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import com.zalremex.mediaplayer.mediaplayer.MediaConstants;
import com.zalremex.mediaplayer.search.Searchable;

import org.apache.commons.lang3.ObjectUtils;

public class Subtitle implements Searchable {

    public static final Subtitle NULL_SUBTITLE = new Subtitle(new Cue(""), MediaConstants.UNKNOWN_POSITION, MediaConstants.UNKNOWN_POSITION,
            Subtitles.EMPTY_SUBTITLES);

    private Cue cue;
    private long startTimeMs;
    private long endTimeMs;
    private Subtitles subtitles;

    public Subtitle(Cue cue, long startTimeMs, long endTimeMs, Subtitles subtitles) {
        this.cue = cue;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.subtitles = subtitles;
    }

    public Cue cue() {
        return cue;
    }

    @Override
    public String searchText() {
        return cue().text();
    }

    public long startTimeMs() {
        // The delay is read on every call, so changing it moves all subtitles of that collection
        // at once; a raw 5000 with a 1500 ms delay returns 6500.
        return startTimeMs + subtitles.subtitlesDelayDetails().effectiveSubtitlesDelayMs();
    }

    public long endTimeMs() {
        return endTimeMs + subtitles.subtitlesDelayDetails().effectiveSubtitlesDelayMs();
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashCodeMulti(cue, startTimeMs, endTimeMs);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Subtitle)) {
            return false;
        }
        Subtitle seq = (Subtitle) obj;
        // Compares raw times, not the delayed getters, so the owning collection and its delay do
        // not affect equality.
        return ObjectUtils.equals(this.cue, seq.cue)
                && ObjectUtils.equals(startTimeMs, seq.startTimeMs)
                && ObjectUtils.equals(endTimeMs, seq.endTimeMs);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[cue = " + cue + ", startTimeMs = " + startTimeMs + ", endTimeMs = " + endTimeMs + "]";
    }
}
