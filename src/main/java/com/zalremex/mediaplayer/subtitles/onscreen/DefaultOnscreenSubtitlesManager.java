/*
 * Forwards onscreen subtitle operations to a MediaPlayer and wraps them with analytics tracking,
 * user messages and listener notification. A track load goes to the player, then analytics, then
 * listeners. An external load first checks that the file is on external storage and stops with a
 * message if not. Track lists, the active track and delay details come straight from the player,
 * and feature availability depends only on the media item's type. Listeners are called
 * synchronously on the calling thread.
 */
package com.zalremex.mediaplayer.subtitles.onscreen;

import android.net.Uri;

import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.documents.DocumentExtension;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaType;
import com.zalremex.mediaplayer.subtitles.SubtitleDescription;
import com.zalremex.mediaplayer.subtitles.SubtitlesDelayDetails;
import com.zalremex.mediaplayer.ui.MessageDisplayer;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.FilenameUtils;

/**
 * The default implementation of OnscreenSubtitlesManager.
 */
public class DefaultOnscreenSubtitlesManager implements OnscreenSubtitlesManager {

    private MediaPlayer mediaPlayer;
    private MediaItem mediaItem;
    private AnalyticsManager analyticsManager;
    private MessageDisplayer messageDisplayer;
    /**
     * Notification walks a snapshot, so listeners may unregister during a callback; a listener
     * added twice fires twice, and remove drops one occurrence.
     */
    private List<OnscreenSubtitlesListener> subtitlesListeners = new CopyOnWriteArrayList<>();

    public DefaultOnscreenSubtitlesManager(MediaPlayer mediaPlayer, MediaItem mediaItem, AnalyticsManager analyticsManager, MessageDisplayer messageDisplayer) {
        this.mediaPlayer = mediaPlayer;
        this.mediaItem = mediaItem;
        this.analyticsManager = analyticsManager;
        this.messageDisplayer = messageDisplayer;
    }

    @Override
    public void loadSubtitles(SubtitleDescription subtitleDescription) {
        // Listeners hear of the load only after the player was asked to load it and analytics
        // recorded it.
        mediaPlayer.loadSubtitles(subtitleDescription);
        analyticsManager.trackSubtitlesLoaded(subtitleDescription);
        notifySubtitlesLoaded(subtitleDescription);
    }

    /**
     * Requests the load of external subtitles.
     * <p/>
     * <p>The subtitles document must be on the device's external storage for the load to succeed. If they are not on the
     * external storage, a message will be displayed to the user and the request will not be propagated to the media player.
     *
     * @param subtitlesDocumentExtension The document representing the subtitles file
     */
    @Override
    public void requestExternalSubtitlesLoad(DocumentExtension subtitlesDocumentExtension) {
        // This early return keeps a rejected file away from the player, analytics and listeners.
        if (!subtitlesDocumentExtension.isOnExternalStorage()) {
            messageDisplayer.displayMessage("Subtitles can only be loaded from files on the device's external storage");
            return;
        }
        loadSubtitlesFromMediaPlayer(subtitlesDocumentExtension);
        displayLoadingSubtitlesMessage(subtitlesDocumentExtension);
        // Records only the file extension; a display path ending in movie.en.srt records srt.
        analyticsManager.trackSubtitlesExternalLoaded(FilenameUtils.getExtension(subtitlesDocumentExtension.displayPath()));
        notifyExternalSubtitlesLoadRequested(subtitlesDocumentExtension);
    }

    private void displayLoadingSubtitlesMessage(DocumentExtension subtitlesDocumentExtension) {
        messageDisplayer.displayMessage("Loading subtitles from " + subtitlesDocumentExtension.displayName());

    }

    private void loadSubtitlesFromMediaPlayer(DocumentExtension subtitlesDocumentExtension) {
        // The player receives a file URI built from the document, not the document itself.
        Uri subtitlesUri = subtitlesDocumentExtension.toFileUri();
        LogUtils.debug("VLCVideoMediaPlayerActivity.loadExternalSubtitlesFrom, loading from " + subtitlesUri);
        mediaPlayer.requestExternalSubtitlesLoad(subtitlesUri);
    }

    @Override
    public List<SubtitleDescription> subtitles() {
        // Copies into a new list, so callers can change the result without touching the player's
        // list.
        List<SubtitleDescription> descriptions = new ArrayList<>();
        descriptions.addAll(mediaPlayer.subtitles());
        return descriptions;
    }

    @Override
    public SubtitleDescription activeSubtitles() {
        return mediaPlayer.activeSubtitles();
    }

    @Override
    public boolean subtitlesExist() {
        // Counts every track the player reports, building a fresh copy on each call.
        return !subtitles().isEmpty();
    }

    @Override
    public boolean subtitleFeaturesAreAvailable() {
        // Depends only on the media item's type, not on whether any tracks exist.
        return mediaItem.mediaType() == MediaType.VIDEO;
    }

    @Override
    public SubtitlesDelayDetails subtitlesDelayDetails() {
        return mediaPlayer.subtitlesDelayDetails();
    }

    @Override
    public void delaySubtitles(SubtitlesDelayDetails subtitlesDelayDetails) {
        // Unlike loads, delay changes notify no listeners; only the player and analytics see them.
        mediaPlayer.delaySubtitles(subtitlesDelayDetails);
        analyticsManager.trackSubtitlesDelayed(subtitlesDelayDetails);
    }

    private void notifySubtitlesLoaded(SubtitleDescription subtitleDescription) {
        OnscreenSubtitlesEvent event = new OnscreenSubtitlesEvent(subtitleDescription);
        for (OnscreenSubtitlesListener listener : subtitlesListeners) {
            listener.subtitlesLoaded(event);
        }
    }

    private void notifyExternalSubtitlesLoadRequested(DocumentExtension subtitlesDocumentExtension) {
        for (OnscreenSubtitlesListener listener : subtitlesListeners) {
            listener.externalSubtitlesLoadRequested(subtitlesDocumentExtension);
        }
    }

    @Override
    public void addSubtitlesListener(OnscreenSubtitlesListener listener) {
        subtitlesListeners.add(listener);
    }

    @Override
    public void removeSubtitlesListener(OnscreenSubtitlesListener listener) {
        subtitlesListeners.remove(listener);
    }
}
