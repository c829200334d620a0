package com.zalremex.mediaplayer.subtitles.onscreen;

import com.zalremex.mediaplayer.documents.DocumentExtension;

/**
 * A base implementation of OnscreenSubtitlesListener.
 * <p/>
 * {@link #externalSubtitlesLoadRequested(DocumentExtension)} and  {@link #subtitlesLoaded(OnscreenSubtitlesEvent)} do nothing, subclasses may override them as necessary.
 */
public class BaseOnscreenSubtitlesListener implements OnscreenSubtitlesListener {
    /**
     * Intentionally empty, so subclasses override only the callbacks they need.
     */
    @Override
    public void externalSubtitlesLoadRequested(DocumentExtension subtitlesDocumentExtension) {
    }

    @Override
    public void subtitlesLoaded(OnscreenSubtitlesEvent subtitlesEvent) {
    }
}
