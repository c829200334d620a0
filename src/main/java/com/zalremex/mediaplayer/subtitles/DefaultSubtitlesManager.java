/*
 * Session subtitles manager that forwards each operation to the MediaPlayer. It records loads and
 * delay changes with analytics and tells registered listeners about loads and external load
 * requests. Track queries go to the player on each call, while feature availability depends only
 * on the media item's type. Delay changes are tracked but reach no listeners.
 */
package com.zalremex.mediaplayer.subtitles;

import android.net.Uri;
import android.support.annotation.MainThread;

import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manages subtitles for a media item, delegating to the media player,
 * tracking changes and notifying listeners.
 */
@MainThread
public class DefaultSubtitlesManager implements SubtitlesManager {

    /**
     * Copy-on-write, so notification loops iterate a snapshot. A listener may add or remove
     * listeners during a callback without breaking the loop.
     */
    private List<SubtitlesListener> subtitlesListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private MediaItem mediaItem;
    private AnalyticsManager analyticsManager;

    public DefaultSubtitlesManager(MediaPlayer mediaPlayer,
                                   MediaItem mediaItem,
                                   AnalyticsManager analyticsManager) {
        this.mediaPlayer = mediaPlayer;
        this.mediaItem = mediaItem;
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void loadSubtitles(SubtitleDescription subtitleDescription) {
        // The order is player, then analytics, then listeners, so listeners hear of the load only
        // after the player has been asked to do it.
        mediaPlayer.loadSubtitles(subtitleDescription);
        analyticsManager.trackSubtitlesLoaded(subtitleDescription);
        notifySubtitlesLoaded(subtitleDescription);
    }

    @Override
    public void requestExternalSubtitlesLoad(Uri externalSubtitlesUri) {
        // Unlike loadSubtitles, this records no analytics event.
        mediaPlayer.requestExternalSubtitlesLoad(externalSubtitlesUri);
        notifyExternalSubtitlesLoadRequested(externalSubtitlesUri);
    }

    @Override
    public List<SubtitleDescription> subtitles() {
        // Returns a new list on every call, so callers can change it without touching the player's
        // list. subtitlesExist builds one of these just to test for emptiness.
        List<SubtitleDescription> subtitleDescriptions = new ArrayList<>();
        subtitleDescriptions.addAll(mediaPlayer.subtitles());
        return subtitleDescriptions;
    }

    @Override
    public SubtitleDescription activeSubtitles() {
        return mediaPlayer.activeSubtitles();
    }

    @Override
    public boolean subtitlesExist() {
        return !subtitles().isEmpty();
    }

    @Override
    public boolean subtitleFeaturesAreAvailable() {
        // Any non-video type reports false, which the subtitles controls use to disable their
        // buttons.
        return mediaItem.mediaType() == MediaType.VIDEO;
    }

    @Override
    public SubtitlesDelayDetails subtitlesDelayDetails() {
        return mediaPlayer.subtitlesDelayDetails();
    }

    @Override
    public void delaySubtitles(SubtitlesDelayDetails subtitlesDelayDetails) {
        mediaPlayer.delaySubtitles(subtitlesDelayDetails);
        analyticsManager.trackSubtitlesDelayed(subtitlesDelayDetails);
    }

    private void notifySubtitlesLoaded(SubtitleDescription subtitleDescription) {
        // One event object is shared by every listener for this load.
        SubtitlesEvent subtitlesEvent = new SubtitlesEvent(subtitleDescription);
        for (SubtitlesListener subtitlesListener : subtitlesListeners) {
            subtitlesListener.subtitlesLoaded(subtitlesEvent);
        }
    }

    private void notifyExternalSubtitlesLoadRequested(Uri externalSubtitlesUri) {
        for (SubtitlesListener subtitlesListener : subtitlesListeners) {
            subtitlesListener.externalSubtitlesLoadRequested(externalSubtitlesUri);
        }
    }

    @Override
    public void addSubtitlesListener(SubtitlesListener subtitlesListener) {
        subtitlesListeners.add(subtitlesListener);
    }

    @Override
    public void removeSubtitlesListener(SubtitlesListener subtitlesListener) {
        subtitlesListeners.remove(subtitlesListener);
    }
}
