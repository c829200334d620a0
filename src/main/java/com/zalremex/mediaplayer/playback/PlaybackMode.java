/*
 * Lists the modes a playback session can be in. Each mode carries a display title, whether only
 * clips are played, a repeat mode, a separate title for analytics, and the one PlaybackModeSource
 * allowed to request it. A manager reads these fields to decide what to play and whether to accept
 * a switch request.
 */
package com.zalremex.mediaplayer.playback;

import static com.zalremex.mediaplayer.playback.PlaybackModeSource.ANY;
import static com.zalremex.mediaplayer.playback.PlaybackModeSource.CLIP_MANAGER;
import static com.zalremex.mediaplayer.playback.PlaybackModeSource.SEGMENT_REPEAT_MANAGER;
import static com.zalremex.mediaplayer.playback.PlaybackRepeatMode.NO_REPEAT;
import static com.zalremex.mediaplayer.playback.PlaybackRepeatMode.REPEAT_ALL;
import static com.zalremex.mediaplayer.playback.PlaybackRepeatMode.REPEAT_SINGLE;

public enum PlaybackMode {

    /**
     * This is the only mode whose allowed source is ANY. It plays everything, with no repeat.
     */
    NORMAL_PLAYBACK("Normal playback", false, NO_REPEAT, "Normal Playback", ANY),
    /**
     * The three clips-only modes differ only in their repeat mode: none, one clip, or all clips.
     * Each of them names CLIP_MANAGER as its allowed source.
     */
    PLAY_CLIPS_ONLY_REPEAT_NONE("Play all clips (No repeat)", true, NO_REPEAT, "Clips Only Repeat None", CLIP_MANAGER),
    PLAY_CLIPS_ONLY_REPEAT_SINGLE("Repeat one clip", true, REPEAT_SINGLE, "Clips Only Repeat Single", CLIP_MANAGER),
    PLAY_CLIPS_ONLY_REPEAT_ALL("Repeat all clips", true, REPEAT_ALL, "Clips Only Repeat All", CLIP_MANAGER),
    /**
     * AB_REPEAT has playClipsOnly false and NO_REPEAT, the same as NORMAL_PLAYBACK. Only its
     * titles and its SEGMENT_REPEAT_MANAGER source tell the two apart.
     */
    AB_REPEAT("AB Repeat enabled", false, NO_REPEAT, "AB Repeat", SEGMENT_REPEAT_MANAGER);

    private String title;
    private boolean playClipsOnly;
    private PlaybackRepeatMode playbackRepeatMode;
    private String analyticsTitle;
    private PlaybackModeSource allowedSource;

    /**
     * The fields are set only here, and the enum exposes no setters.
     */
    PlaybackMode(String title, boolean playClipsOnly, PlaybackRepeatMode playbackRepeatMode, String analyticsTitle, PlaybackModeSource allowedSource) {
        this.title = title;
        this.playClipsOnly = playClipsOnly;
        this.playbackRepeatMode = playbackRepeatMode;
        this.analyticsTitle = analyticsTitle;
        this.allowedSource = allowedSource;

    }

    public String title() {
        return title;
    }

    public PlaybackRepeatMode playbackRepeatMode() {
        return playbackRepeatMode;
    }

    public boolean playClipsOnly() {
        return playClipsOnly;
    }

    /**
     * Returns a single source. ANY is itself a constant of PlaybackModeSource, not a wildcard that
     * this enum expands.
     */
    public PlaybackModeSource allowedSource() {
        return allowedSource;
    }

    public String analyticsTitle() {
        return analyticsTitle;
    }
}
