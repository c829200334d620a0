package com.zalremex.mediaplayer.subtitles;

import android.net.Uri;

/**
 * Interface for receiving callbacks when notable events happen on the subtitles manager.
 */
public interface SubtitlesListener {

    /**
     * A subtitles load command was submitted.
     */
    void subtitlesLoaded(SubtitlesEvent subtitlesEvent);

    /**
     * An external subtitles load command was submitted.
     */
    void externalSubtitlesLoadRequested(Uri externalSubtitlesUri);
}
