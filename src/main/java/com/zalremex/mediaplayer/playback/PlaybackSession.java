/*
 * One playback of a media item. It exposes the player, a key and the per-session managers for
 * modes, subtitles, zoom, A-B repeat, clips, device and annotations. Lifecycle runs through
 * initialise, start and end, and isStarted and isActive report the current state.
 */
package com.zalremex.mediaplayer.playback;

import com.zalremex.mediaplayer.annotations.AnnotationManager;
import com.zalremex.mediaplayer.clips.ClipManager;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.device.DeviceManager;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.segments.ABRepeatManager;
import com.zalremex.mediaplayer.subtitles.interactive.InteractiveSubtitlesManager;
import com.zalremex.mediaplayer.subtitles.onscreen.OnscreenSubtitlesManager;
import com.zalremex.mediaplayer.zoom.ZoomGesturesManager;

public interface PlaybackSession {

    boolean isStarted();

    boolean isActive();

    MediaItem mediaItem();

    MediaPlayer mediaPlayer();

    PlaybackModeManager playbackModeManager();

    OnscreenSubtitlesManager onscreenSubtitlesManager();

    InteractiveSubtitlesManager interactiveSubtitlesManager();

    ZoomGesturesManager zoomGesturesManager();

    ABRepeatManager abRepeatManager();

    ClipManager clipManager();

    DeviceManager deviceManager();

    AnnotationManager annotationManager();

    PlaybackSessionKey key();

    /**
     * Takes a flag that says whether to resume playing at once, plus a start position in
     * milliseconds.
     */
    void restoreLastSessionSettings(boolean resumePlaybackImmediately, long initialMediaPositionMs);

    void storeSession(CommandSource commandSource);

    void end();

    void initialise();

    void start();
}
