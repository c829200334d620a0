package com.zalremex.mediaplayer.subtitles;

import android.net.Uri;
import android.support.annotation.MainThread;

import java.util.List;

/**
 * Main thread only. DefaultSubtitlesManager calls listeners synchronously on the calling thread.
 */
@MainThread
public interface SubtitlesManager {

    /**
     * Loads the given subtitles.
     */
    @MainThread
    void loadSubtitles(SubtitleDescription subtitleDescription);

    /**
     * Requests an external subtitles file is loaded.
     */
    @MainThread
    void requestExternalSubtitlesLoad(Uri externalSubtitlesUri);

    /**
     * Returns a list of all available subtitles.
     */
    @MainThread
    List<SubtitleDescription> subtitles();

    /**
     * Returns the currently active subtitles.
     */
    SubtitleDescription activeSubtitles();

    /**
     * Returns true if subtitles exist for the current media.
     */
    @MainThread
    boolean subtitlesExist();

    /**
     * Returns true if subtitle features are available
     * for the current media.
     */
    @MainThread
    boolean subtitleFeaturesAreAvailable();

    /**
     * Never null in the shown implementations; the null manager returns a shared constant.
     */
    @MainThread
    SubtitlesDelayDetails subtitlesDelayDetails();

    @MainThread
    void delaySubtitles(SubtitlesDelayDetails subtitlesDelayDetails);

    /**
     * Listeners are called in the order added, on the thread that made the change.
     */
    @MainThread
    void addSubtitlesListener(SubtitlesListener subtitlesListener);

    @MainThread
    void removeSubtitlesListener(SubtitlesListener subtitlesListener);
}
