package com.zalremex.mediaplayer.subtitles;

import android.net.Uri;

/**
 * Helper class used to write implementations of {@link SubtitlesListener}.
 */
public class BaseSubtitlesListener implements SubtitlesListener {
    /**
     * Both callbacks do nothing, so subclasses override only the one they need.
     */
    @Override
    public void subtitlesLoaded(SubtitlesEvent subtitlesEvent) {
        // Do nothing
    }

    @Override
    public void externalSubtitlesLoadRequested(Uri externalSubtitlesUri) {
        // Do nothing
    }
}
