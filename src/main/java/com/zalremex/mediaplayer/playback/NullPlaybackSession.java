/*
 * Stands in for a PlaybackSession when there is no real one. It is never started or active, and
 * every lifecycle and persistence call does nothing. Each accessor hands back the matching null
 * object for the media item, player, mode manager, subtitles, zoom, clips, annotations, A-B repeat
 * and device. One shared instance comes from nullSession().
 */
package com.zalremex.mediaplayer.playback;

import com.zalremex.mediaplayer.annotations.AnnotationManager;
import com.zalremex.mediaplayer.annotations.NullAnnotationManager;
import com.zalremex.mediaplayer.clips.ClipManager;
import com.zalremex.mediaplayer.clips.NullClipManager;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.device.DeviceManager;
import com.zalremex.mediaplayer.device.NullDeviceManager;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.segments.ABRepeatManager;
import com.zalremex.mediaplayer.subtitles.interactive.InteractiveSubtitlesManager;
import com.zalremex.mediaplayer.subtitles.interactive.NullInteractiveSubtitlesManager;
import com.zalremex.mediaplayer.subtitles.onscreen.NullOnscreenSubtitlesManager;
import com.zalremex.mediaplayer.subtitles.onscreen.OnscreenSubtitlesManager;
import com.zalremex.mediaplayer.zoom.NullZoomGesturesManager;
import com.zalremex.mediaplayer.zoom.ZoomGesturesManager;

public class NullPlaybackSession implements PlaybackSession {

    private static final NullPlaybackSession NULL_SESSION = new NullPlaybackSession();
    /**
     * Built once at class load from the null media item's source URI. Because PlaybackSessionKey
     * compares only that URI string, any other key made from the same URI is equal to this one.
     */
    private static final PlaybackSessionKey NULL_PLAYBACK_SESSION_KEY = new PlaybackSessionKey(MediaItem.nullMediaItem()
            .sourceUri());

    public static NullPlaybackSession nullSession() {
        return NULL_SESSION;
    }

    private NullPlaybackSession() {
    }

    @Override
    public MediaItem mediaItem() {
        return MediaItem.nullMediaItem();
    }

    @Override
    public ABRepeatManager abRepeatManager() {
        return NullABRepeatManager.nullABRepeatManager();
    }

    @Override
    public AnnotationManager annotationManager() {
        return NullAnnotationManager.nullAnnotationManager();
    }

    @Override
    public ClipManager clipManager() {
        return NullClipManager.nullClipManager();
    }

    @Override
    public PlaybackModeManager playbackModeManager() {
        // Unlike the other accessors here, this factory returns a fresh NullPlaybackModeManager on
        // each call, so repeated calls give distinct but equivalent objects.
        return NullPlaybackModeManager.nullPlaybackModeManager();
    }

    @Override
    public MediaPlayer mediaPlayer() {
        return NullMediaPlayer.nullMediaPlayer();
    }

    @Override
    public PlaybackSessionKey key() {
        // Returns the same key object on every call.
        return NULL_PLAYBACK_SESSION_KEY;
    }

    @Override
    public OnscreenSubtitlesManager onscreenSubtitlesManager() {
        return NullOnscreenSubtitlesManager.nullSubtitlesManager();
    }

    @Override
    public InteractiveSubtitlesManager interactiveSubtitlesManager() {
        return NullInteractiveSubtitlesManager.NULL_SUBTITLES_MANAGER;
    }

    @Override
    public ZoomGesturesManager zoomGesturesManager() {
        return NullZoomGesturesManager.nullZoomManager();
    }

    @Override
    public DeviceManager deviceManager() {
        return NullDeviceManager.NULL_DEVICE_MANAGER;
    }

    @Override
    public boolean isStarted() {
        // Reports the session as neither started nor active. The start() and initialise() methods
        // below do not change that, so both flags stay false for the life of the instance.
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * The arguments are ignored. Nothing is restored, stored, ended or started by this or by the
     * methods below.
     */
    @Override
    public void restoreLastSessionSettings(boolean resumePlaybackImmediately, long initialMediaPositionMs) {
    }

    @Override
    public void storeSession(CommandSource commandSource) {
    }

    @Override
    public void end() {
    }

    @Override
    public void initialise() {
    }

    @Override
    public void start() {
    }
}
