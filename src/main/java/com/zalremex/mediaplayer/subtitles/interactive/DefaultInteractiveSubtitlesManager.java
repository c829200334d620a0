/*
 * Manages interactive subtitles for one media item. Subtitles are loaded on a dedicated
 * single-thread executor, either from a same-named SubRip file beside the media file or from a
 * chosen document. The parsed Subtitles object is swapped in and listened to for updates. A media
 * player listener maps each progress and seek position to an active subtitle index while tracking
 * is on, and every listener notification is sent through the main thread queue. Autoscroll records
 * who disabled it, so a user's disable is not undone by system-driven enables. Clip and A-B repeat
 * marks reuse a subtitle's start and end times.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import android.content.Context;
import android.net.Uri;

import com.zalremex.mediaplayer.MediaUtils;
import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.annotations.AnnotationOperationCallback;
import com.zalremex.mediaplayer.background.BaseUserBackgroundCommand;
import com.zalremex.mediaplayer.background.DoNothingAsyncCallback;
import com.zalremex.mediaplayer.background.ThreadManager;
import com.zalremex.mediaplayer.clips.ClipManager;
import com.zalremex.mediaplayer.documents.DocumentExtension;
import com.zalremex.mediaplayer.mediaplayer.BaseMediaPlayerListener;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaProgressEvent;
import com.zalremex.mediaplayer.mediaplayer.MediaSeekToEvent;
import com.zalremex.mediaplayer.segments.ABRepeatManager;
import com.zalremex.mediaplayer.subtitles.SubtitlesDelayDetails;
import com.zalremex.mediaplayer.utils.MainThreadQueue;
import com.zalremex.mediaplayer.utils.NotifyListenersFunction;
import com.zalremex.smokyinklibrary.app.LogUtils;
import com.zalremex.smokyinklibrary.app.UriUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class DefaultInteractiveSubtitlesManager implements InteractiveSubtitlesManager {

    private final MediaPlayer mediaPlayer;
    private MediaItem mediaItem;
    private ThreadManager threadManager;
    private MainThreadQueue mainThreadQueue;
    private AnalyticsManager analyticsManager;
    private ABRepeatManager abRepeatManager;
    private ClipManager clipManager;
    private Context context;

    /**
     * Registered with the player in the constructor and removed only in cleanup, so progress and
     * seek events reach this manager for its whole life.
     */
    private final MediaProgressSubtitleTrackingListener mediaProgressTrackingListener = new MediaProgressSubtitleTrackingListener();
    /**
     * Copy-on-write set: a listener added twice is kept once, and listeners may be added or
     * removed while a notification iterates over the set.
     */
    private final Set<InteractiveSubtitlesListener> subtitleListeners = new CopyOnWriteArraySet<>();
    /**
     * Handed to the thread manager for every load; with a single worker it runs its tasks one
     * after another.
     */
    private final ExecutorService subtitlesExecutor;
    private final SubtitlesParser subtitlesParser = new SubripParser();

    /**
     * Starts as the empty instance, so size, search and index queries work before any load;
     * replaced only by updateSubtitlesOnLoad.
     */
    private Subtitles subtitles = Subtitles.EMPTY_SUBTITLES;
    /**
     * One shared instance, so the same object can be detached from the old Subtitles and attached
     * to the new one on each swap.
     */
    private SubtitlesUpdatedListener subtitlesUpdatedListener = new SubtitlesUpdatedListener();
    
    private boolean autoscrollIsEnabled = false;
    /**
     * Holds NONE while autoscroll is enabled and the disabling party while it is disabled; USER
     * here blocks every enable except one by the user.
     */
    private UpdatedBy autoscrollWasDisabledBy = UpdatedBy.NONE;

    /**
     * Is -1 before tracking starts and again after it stops; otherwise holds the last index
     * reported by indexAtTime.
     */
    private int activeSubtitleIndex = -1;
    /**
     * Gates trackSubtitleBasedOnMediaPosition, so progress events are ignored until
     * startTrackingSubtitles.
     */
    private boolean isTrackingSubtitles = false;

    public DefaultInteractiveSubtitlesManager(MediaPlayer mediaPlayer,
                                              MediaItem mediaItem,
                                              ThreadManager threadManager,
                                              MainThreadQueue mainThreadQueue,
                                              AnalyticsManager analyticsManager,
                                              ABRepeatManager abRepeatManager,
                                              ClipManager clipManager,
                                              Context context) {
        this.mediaPlayer = mediaPlayer;
        this.mediaItem = mediaItem;
        this.threadManager = threadManager;
        this.mainThreadQueue = mainThreadQueue;
        this.analyticsManager = analyticsManager;
        this.abRepeatManager = abRepeatManager;
        this.clipManager = clipManager;
        this.context = context;
        subtitlesExecutor = Executors.newSingleThreadExecutor(new BasicThreadFactory.Builder().namingPattern("InteractiveSubtitles").build());
        mediaPlayer.addMediaPlayerListener(mediaProgressTrackingListener);
    }

    @Override
    public void loadSubtitlesFromSameFolder() {
        // The command derives the subtitle path from the folder and base name of this URI's path.
        AutoLoadSubtitlesFromMatchingFileCommand loadCommand = new AutoLoadSubtitlesFromMatchingFileCommand(Uri.parse(mediaItem.canonicalUri()), context);
        // The parsed result reaches executeForeground, and any thrown exception reaches
        // handleException.
        threadManager.executeInBackground(loadCommand, subtitlesExecutor, "Loading subtitles");
    }

    @Override
    public void loadSubtitlesFromDocument(DocumentExtension documentExtension) {
        LoadSubtitlesFromDocumentCommand loadCommand = new LoadSubtitlesFromDocumentCommand(documentExtension, context);
        threadManager.executeInBackground(loadCommand, subtitlesExecutor, "Loading subtitles");
    }
    
    @Override
    public int subtitlesSize() {
        // Counts the filtered subtitles, not every loaded one.
        return subtitles.filteredSize();
    }

    @Override
    public boolean hasSubtitles() {
        return subtitles.hasSubtitles();
    }

    @Override
    public boolean hasFilteredSubtitles() {
        return subtitles.hasFilteredSubtitles();
    }

    @Override
    public Subtitle subtitleAtIndex(int index) {
        return subtitles.subtitleAtIndex(index);      
    }

    @Override
    public void addSubtitleListener(InteractiveSubtitlesListener listener) {
        subtitleListeners.add(listener);
    }

    @Override
    public void markClipStartAtSubtitle(Subtitle subtitle) {
        // The start mark takes no caller callback; its outcome is discarded.
        clipManager.markClipStart(subtitle.startTimeMs(), DoNothingAsyncCallback.DO_NOTHING);
    }

    @Override
    public void markClipEndAtSubtitle(Subtitle subtitle, AnnotationOperationCallback operationCallback) {
        clipManager.markClipEnd(subtitle.endTimeMs(), operationCallback);
    }

    @Override
    public void markClipAtSubtitle(Subtitle subtitle, AnnotationOperationCallback operationCallback) {
        clipManager.createClip(subtitle.startTimeMs(), subtitle.endTimeMs(), operationCallback);
    }

    @Override
    public void search(String query) {
        // The callback reposts its result to the main thread before notifying listeners and
        // analytics.
        subtitles.filterBySearchQuery(query, new SearchSubtitlesOperationCallback());
    }

    @Override
    public String searchQuery() {
        return subtitles.searchQuery();
    }

    @Override
    public void clearSearch() {
        subtitles.clearSearch(new SearchSubtitlesOperationCallback());
    }

    private void notifySubtitlesSearched() {
        NotifyListenersFunction<InteractiveSubtitlesListener, Void> function = new NotifyListenersFunction<InteractiveSubtitlesListener, Void>() {
            @Override
            public void execute(InteractiveSubtitlesListener listener, Void parameter) {
                listener.subtitlesSearched();
            }
        };
        mainThreadQueue.notifyListeners(function, null, subtitleListeners);
    }

    private void notifySearchCleared() {
        NotifyListenersFunction<InteractiveSubtitlesListener, Void> function = new NotifyListenersFunction<InteractiveSubtitlesListener, Void>() {
            @Override
            public void execute(InteractiveSubtitlesListener listener, Void parameter) {
                listener.searchCleared();
            }
        };
        mainThreadQueue.notifyListeners(function, null, subtitleListeners);
    }

    @Override
    public void removeSubtitleListener(InteractiveSubtitlesListener listener) {
        subtitleListeners.remove(listener);
    }

    /**
     * Listeners hear only about index changes. For example, progress at 12.3 s and then 12.8 s
     * inside the same subtitle gives one notification, not two.
     */
    private void trackSubtitleBasedOnMediaPosition(long mediaPositionMs) {
        if (!isTrackingSubtitles) {
            return;
        }
        int currentSubtitleIndex = subtitles.indexAtTime(mediaPositionMs);
        if (currentSubtitleIndex != activeSubtitleIndex) {
            activeSubtitleIndex = currentSubtitleIndex;
            notifyOfSubtitlesChanged();
        }
    }

    private void notifyOfSubtitlesChanged() {
        // The event captures the index now, so the queued notification carries the value at the
        // moment of the change.
        final SubtitleChangedEvent event = new SubtitleChangedEvent(activeSubtitleIndex);
        NotifyListenersFunction<InteractiveSubtitlesListener, SubtitleChangedEvent> function = new NotifyListenersFunction<InteractiveSubtitlesListener, SubtitleChangedEvent>() {
            @Override
            public void execute(InteractiveSubtitlesListener listener, SubtitleChangedEvent parameter) {
                listener.activeSubtitleChanged(parameter);
            }
        };
        mainThreadQueue.notifyListeners(function, event, subtitleListeners);
    }

    private void notifyOfAutoscrollEnablement() {
        NotifyListenersFunction<InteractiveSubtitlesListener, Void> function = new NotifyListenersFunction<InteractiveSubtitlesListener, Void>() {
            @Override
            public void execute(InteractiveSubtitlesListener listener, Void parameter) {
                listener.autoscrollEnablementChanged();
            }
        };
        mainThreadQueue.notifyListeners(function, null, subtitleListeners);
    }

    @Override
    public void cleanup() {
        // Both listeners are detached before the subtitles and the executor shut down, after which
        // this manager no longer reacts to progress or subtitle updates.
        mediaPlayer.removeMediaPlayerListener(mediaProgressTrackingListener);
        subtitles.removeSubtitlesListener(subtitlesUpdatedListener);
        subtitles.shutdown();
        subtitlesExecutor.shutdown();
    }

    private void notifySubtitleNavigationListeners(Subtitle subtitle) {
        final SubtitleNavigationEvent event = new SubtitleNavigationEvent(subtitle);
        NotifyListenersFunction<InteractiveSubtitlesListener, SubtitleNavigationEvent> function = new NotifyListenersFunction<InteractiveSubtitlesListener, SubtitleNavigationEvent>() {
            @Override
            public void execute(InteractiveSubtitlesListener listener, SubtitleNavigationEvent parameter) {
                listener.subtitleNavigation(parameter);
            }
        };
        mainThreadQueue.notifyListeners(function, event, subtitleListeners);
    }

    private void notifySubtitleNavigationErrorListeners() {
        NotifyListenersFunction<InteractiveSubtitlesListener, Void> function = new NotifyListenersFunction<InteractiveSubtitlesListener, Void>() {
            @Override
            public void execute(InteractiveSubtitlesListener listener, Void parameter) {
                listener.subtitleNavigationError();
            }
        };
        mainThreadQueue.notifyListeners(function, null, subtitleListeners);
    }

    private void notifySubtitlesUpdatedListeners() {
        NotifyListenersFunction<InteractiveSubtitlesListener, Void> function = new NotifyListenersFunction<InteractiveSubtitlesListener, Void>() {
            @Override
            public void execute(InteractiveSubtitlesListener listener, Void parameter) {
                listener.subtitlesUpdated();
            }
        };
        mainThreadQueue.notifyListeners(function, null, subtitleListeners);    
    }

    private void notifyParseErrorListeners(Exception e) {
        final SubtitleParseErrorEvent event = new SubtitleParseErrorEvent(e);
        NotifyListenersFunction<InteractiveSubtitlesListener, SubtitleParseErrorEvent> function = new NotifyListenersFunction<InteractiveSubtitlesListener, SubtitleParseErrorEvent>() {
            @Override
            public void execute(InteractiveSubtitlesListener listener, SubtitleParseErrorEvent parameter) {
                listener.subtitleParseError(parameter);
            }
        };
        mainThreadQueue.notifyListeners(function, event, subtitleListeners);
    }


    @Override
    public void navigateToSubtitle(int subtitleIndex) {
        Subtitle targetSubtitle = subtitleAtIndex(subtitleIndex);
        // Read before navigating, because the seek can change the active index through the seek
        // listener.
        int navigatedFromIndex = activeSubtitleIndex();

        navigateToSubtitle(targetSubtitle);

        trackNavigatedAnalytics(subtitleIndex, navigatedFromIndex);
    }

    /**
     * Direction is taken relative to the index active before the seek. From 3 to 7 is "Later", and
     * with tracking off (-1) any index of 0 or more is also "Later".
     */
    private void trackNavigatedAnalytics(int subtitleIndex, int navigatedFromIndex) {
        String navigationDirection;
        if (subtitleIndex < navigatedFromIndex) {
            navigationDirection = "Earlier";
        } else if (subtitleIndex > navigatedFromIndex) {
            navigationDirection = "Later";
        } else {
            navigationDirection = "Same";
        }
        analyticsManager.trackInteractiveSubtitlesNavigated(navigationDirection);
    }

    private void navigateToSubtitle(Subtitle subtitle) {
        // A start time the player rejects causes no seek. Autoscroll is still re-enabled by the
        // system, and error listeners are told instead of navigation listeners.
        if (!MediaUtils.timeIsValid(subtitle.startTimeMs(), mediaPlayer)) {
            enableAutoscroll(UpdatedBy.SYSTEM);
            notifySubtitleNavigationErrorListeners();
            return;
        }

        LogUtils.debug("DefaultInteractiveSubtitlesManager.navigateToSubtitle, request to navigate to " + subtitle.startTimeMs());
        // Seek first, then report the navigation, then re-enable autoscroll so the list follows
        // the new position.
        mediaPlayer.seekTo(subtitle.startTimeMs());
        notifySubtitleNavigationListeners(subtitle);
        enableAutoscroll(UpdatedBy.SYSTEM);
    }

    @Override
    public void startTrackingSubtitles() {
        isTrackingSubtitles = true;
        // Syncs the index to the current position at once instead of waiting for the next progress
        // event.
        trackSubtitleBasedOnMediaPosition(mediaPlayer.getCurrentPositionMs());
    }

    @Override
    public void stopTrackingSubtitles() {
        this.isTrackingSubtitles = false;
        // Resetting to -1 makes the next startTrackingSubtitles report the index even if it equals
        // the one before stopping.
        this.activeSubtitleIndex = -1;
    }

    @Override
    public void toggleAutoscroll(UpdatedBy updatedBy) {
        if (autoscrollIsEnabled) {
            disableAutoscroll(updatedBy);
        } else {
            enableAutoscroll(updatedBy);
        }
    }

    @Override
    public void enableAutoscroll(UpdatedBy updatedBy) {
        // Without filtered subtitles there is nothing to scroll to, so the state is left
        // unchanged.
        if (!hasFilteredSubtitles()) {
            return;
        }

        // A user's disable can only be lifted by the user; system enables are ignored until then.
        if (autoscrollWasDisabledByUser() && updatedBy != UpdatedBy.USER) {
            return;
        }

        updateAutoscrollEnablement(true, updatedBy);
    }

    @Override
    public void disableAutoscroll(UpdatedBy updatedBy) {
        // Once the user has disabled autoscroll, any further disable is ignored, so USER stays
        // recorded as the disabler.
        if (autoscrollWasDisabledByUser()) {
            return;
        }

        updateAutoscrollEnablement(false, updatedBy);
    }

    private boolean autoscrollWasDisabledByUser() {
        return autoscrollWasDisabledBy == UpdatedBy.USER;
    }

    private void updateAutoscrollEnablement(boolean autoscrollEnabled, UpdatedBy updatedBy) {
        // Skips work only when both the enablement and the given updatedBy match what is stored.
        // For example, disabling by SYSTEM when already disabled by SYSTEM changes neither, so no
        // notification is sent.
        boolean enablementWasUpdated = this.autoscrollIsEnabled != autoscrollEnabled;
        boolean updatedByWasUpdated = updatedBy != autoscrollWasDisabledBy;
        
        if (!enablementWasUpdated && !updatedByWasUpdated) {
            return;
        }
                
        // The flag must be set before updateAutoscrollDisabledBy, which reads it to decide what to
        // record.
        this.autoscrollIsEnabled = autoscrollEnabled;
        updateAutoscrollDisabledBy(updatedBy);
        LogUtils.debug("DefaultInteractiveSubtitlesManager.updateAutoscrollEnablement, autoscroll enablement set to " + this.autoscrollIsEnabled);
        notifyOfAutoscrollEnablement();
    }

    private void updateAutoscrollDisabledBy(UpdatedBy updatedBy) {
        // While disabled, the disabler is recorded; while enabled, it is cleared to NONE.
        if (!autoscrollIsEnabled) {
            autoscrollWasDisabledBy = updatedBy;
        } else {
            autoscrollWasDisabledBy = UpdatedBy.NONE;
        }
    }

    @Override
    public boolean autoscrollIsEnabled() {
        return autoscrollIsEnabled;
    }

    @Override
    public int activeSubtitleIndex() {
        return activeSubtitleIndex;
    }

    @Override
    public Subtitle activeSubtitle() {
        return subtitles.subtitleAtIndex(activeSubtitleIndex());
    }

    private class MediaProgressSubtitleTrackingListener extends BaseMediaPlayerListener {

        @Override
        public void onProgressUpdated(MediaProgressEvent event) {
            // Uses the player's current position rather than data from the progress event.
            trackSubtitleBasedOnMediaPosition(mediaPlayer.getCurrentPositionMs());
        }

        @Override
        public void onSeekTo(MediaSeekToEvent event) {
            // Uses the seek target, so the index moves to the destination even before playback
            // reaches it.
            trackSubtitleBasedOnMediaPosition(event.seekToMs());
        }
    }
    
    private abstract class BaseLoadSubtitlesThreadCommand extends BaseUserBackgroundCommand<Subtitles> {

        /**
         * 5 * 1024 * 1024 = 5,242,880 bytes.
         */
        private static final long FILE_SIZE_LIMIT = 5 * 1024 * 1024;

        public BaseLoadSubtitlesThreadCommand(Context context) {
            super(context);
        }

        @Override
        public Subtitles executeBackground() throws Exception {
            InputStream inputStream = subtitlesInputStream();
            // A null stream means there is nothing to load, which gives empty subtitles rather
            // than an error.
            if (inputStream == null) {
                return Subtitles.EMPTY_SUBTITLES;
            }

            try {
                return subtitlesParser.parse(inputStream);
            } finally {
                // The stream is closed whether parsing returns or throws.
                IOUtils.closeQuietly(inputStream);
            }
        }

        @Override
        public final void executeForeground(Subtitles subtitles) {
            // Subtitles are swapped in even when empty; the load is tracked only when some were
            // found.
            updateSubtitlesOnLoad(subtitles);

            if (subtitles.hasSubtitles()) {
                analyticsManager.trackInteractiveSubtitlesFileLoaded(loadType(), "srt");
            }
        }

        @Override
        public final void handleException(Exception e) {
            LogUtils.error("Error loading interactive subtitles", e);
            // On failure the current subtitles are replaced by the empty set, so listeners never
            // keep stale data, and then the error is reported.
            updateSubtitlesOnLoad(Subtitles.EMPTY_SUBTITLES);
            notifyParseErrorListeners(e);
        }

        @Override
        protected final String errorMessage() {
            return "Error loading interactive subtitles";
        }

        protected abstract String loadType();

        protected abstract InputStream subtitlesInputStream() throws Exception;

        protected void checkFileSize(long fileSize) {
            // A 6,000,000-byte file exceeds 5,242,880 and throws, which routes the load to
            // handleException.
            if (fileSize > FILE_SIZE_LIMIT) {
                throw new RuntimeException("The subtitles file can't be bigger than " + FileUtils.byteCountToDisplaySize(FILE_SIZE_LIMIT));
            }
        }
    }

    private class AutoLoadSubtitlesFromMatchingFileCommand extends BaseLoadSubtitlesThreadCommand {

        private final Uri mediaUri;

        public AutoLoadSubtitlesFromMatchingFileCommand(Uri mediaUri, Context context) {
            super(context);
            this.mediaUri = mediaUri;
        }

        @Override
        protected InputStream subtitlesInputStream() throws Exception {
            // Null here means neither the lowercase nor the uppercase extension exists beside the
            // media file.
            String subtitlesPath = calculateSubtitlesPathFromMediaUri();
            if (subtitlesPath == null) {
                return null;
            }

            File subtitlesFile = new File(subtitlesPath);
            if (StringUtils.isBlank(subtitlesPath) || !subtitlesFile.exists()) {
                return null;
            }

            // The size is checked before any stream is opened, so an oversize file is never read.
            checkFileSize(subtitlesFile.length());

            return toInputStream(subtitlesPath);
        }

        private InputStream toInputStream(String subtitlesPath) throws FileNotFoundException {
            return new BufferedInputStream(new FileInputStream(subtitlesPath));
        }

        private String calculateSubtitlesPathFromMediaUri() {
            // For a media file named "movie.mp4", the base name is "movie".
            String videoFileName = UriUtils.lastPartOfUri(mediaUri);
            String baseFileName = FilenameUtils.getBaseName(videoFileName);

            // The folder comes from the URI path, while the base name comes from the URI's last
            // part.
            File mediaFile = new File(mediaUri.getPath());

            File parentFile = mediaFile.getParentFile();
            // Tries "movie.srt" first and falls back to "movie.SRT" in the same folder.
            String path = findSubtitleFilePathForExtension(parentFile, baseFileName, "srt");
            if (path != null) {
                return path;
            }

            return findSubtitleFilePathForExtension(parentFile, baseFileName, "srt".toUpperCase());

        }

        private String findSubtitleFilePathForExtension(File parentFile, String baseFileName, String extension) {
            String subtitlesFileName = baseFileName + "." + extension;
            File subtitlesFile = new File(parentFile, subtitlesFileName);

            if (!subtitlesFile.exists()) {
                return null;
            } else {
                return subtitlesFile.getAbsolutePath();
            }
        }

        @Override
        protected String loadType() {
            return "Auto";
        }
    }

    private class LoadSubtitlesFromDocumentCommand extends BaseLoadSubtitlesThreadCommand {

        private DocumentExtension subtitlesDocument;

        public LoadSubtitlesFromDocumentCommand(DocumentExtension subtitlesDocument, Context context) {
            super(context);
            this.subtitlesDocument = subtitlesDocument;
        }

        @Override
        protected InputStream subtitlesInputStream() throws Exception {
            // The reported document size is checked before its stream is opened.
            checkFileSize(subtitlesDocument.size());

            return subtitlesDocument.openInputStream();
        }

        @Override
        protected String loadType() {
            return "Manual";
        }
    }

    private void updateSubtitlesOnLoad(Subtitles newSubtitles) {
        // The update listener moves from the old Subtitles to the new one, so only the current set
        // can trigger handleSubtitlesUpdated.
        this.subtitles.removeSubtitlesListener(subtitlesUpdatedListener);
        this.subtitles = newSubtitles;
        this.subtitles.addSubtitlesListener(subtitlesUpdatedListener);

        handleSubtitlesUpdated();
    }

    private class SubtitlesUpdatedListener extends BaseSubtitlesListener {
        @Override
        public void subtitlesUpdated() {
            // The update is handled via mainThreadQueue.post rather than inline in the callback.
            mainThreadQueue.post(new Runnable() {
                @Override
                public void run() {
                    handleSubtitlesUpdated();
                }
            });
        }
    }

    @Override
    public SubtitlesDelayDetails subtitlesDelayDetails() {
        return subtitles.subtitlesDelayDetails();
    }

    @Override
    public void delaySubtitles(SubtitlesDelayDetails details) {
        // The details are stored on the current Subtitles object only, so a later load replaces
        // them along with it.
        subtitles.subtitlesDelayDetails(details);
    }

    private void handleSubtitlesUpdated() {
        // Listeners are told first, then autoscroll is re-enabled (a no-op without filtered
        // subtitles), then the active index is resynced to the current position.
        notifySubtitlesUpdatedListeners();
        enableAutoscroll(UpdatedBy.SYSTEM);
        trackSubtitleBasedOnMediaPosition(mediaPlayer.getCurrentPositionMs());
    }

    @Override
    public void markABStartAtSubtitle(Subtitle subtitle) {
        // Any running repeat is disabled before the new start is marked.
        abRepeatManager.disable();
        abRepeatManager.markStart(subtitle.startTimeMs());
    }

    @Override
    public void markABEndAtSubtitle(Subtitle subtitle) {
        abRepeatManager.markEnd(subtitle.endTimeMs());
        // Once the end is marked, playback replays the new A-B segment.
        abRepeatManager.replay();
        enableAutoscroll(UpdatedBy.SYSTEM);
    }

    @Override
    public void abRepeatAtSubtitle(Subtitle subtitle) {
        abRepeatManager.startABRepeat(subtitle.startTimeMs(), subtitle.endTimeMs());
        enableAutoscroll(UpdatedBy.SYSTEM);
    }
    
    private class SearchSubtitlesOperationCallback extends BaseSubtitlesOperationCallback {
        @Override
        public void subtitlesSearched() {
            // Analytics records whether the search matched any subtitles, read when the posted
            // task runs.
            mainThreadQueue.post(new Runnable() {
                @Override
                public void run() {
                    notifySubtitlesSearched();
                    analyticsManager.trackInteractiveSubtitlesSearched(subtitles.hasFilteredSubtitles());
                }
            });
        }

        @Override
        public void searchCleared() {
            mainThreadQueue.post(new Runnable() {
                @Override
                public void run() {
                    notifySearchCleared();
                    analyticsManager.trackInteractiveSubtitlesSearchCleared();
                }
            });
        }
    }
}
