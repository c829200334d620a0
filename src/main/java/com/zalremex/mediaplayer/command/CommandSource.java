/*
 * Lists the places a command can be triggered from, each paired with a readable title that title()
 * returns.
 */
package com.zalremex.mediaplayer.command;

public enum CommandSource {
    ADVANCED_CONTROLS("Advanced Controls"),
    GESTURE_CONTROLS("Gesture Controls"),
    ANNOTATIONS_FOR_MEDIA("Annotations For Media"),
    CLIPS_FOR_MEDIA("Clips For Media"),
    BOOKMARKS_SCREEN("Bookmarks Screen"),
    NOTIFICATION_BAR("Notification Bar"),
    NOTIFICATION_BAR_ADVANCED_CONTROLS("Notification Bar Advanced Controls"),
    PLAYBACK_SESSION_MANAGER("Playback Session Manager"),
    AUDIO_INTERACTION_MANAGER("Audio Interaction Manager"),
    MEDIA_PLAYER_SCREEN("Media Player Screen"),
    PLAYLIST_MANAGER("Playlist Manager"),
    /**
     * Only this source makes the default CommandDescription.shouldNotifyUser return true;
     * subclasses may override that answer.
     */
    EXTERNAL_MEDIA_CONTROLS("External Media Controls"),
    EXTERNAL_MEDIA_CONTROLS_MENU("External Media Controls Menu"),
    WHATS_NEW("Whats New"),
    SEGMENT_REPEAT_MANAGER("Segment Repeat Manager"),
    CLIP_MANAGER("Clip Manager"),
    VLC("VLC"),
    PLAYBACK_MODE_MANAGER("Playback Mode Manager"),
    INTERACTIVE_SUBTITLES_MENU("InteractiveSubtitlesMenu"),
    UNKNOWN("Unknown");


    /**
     * Set once by the constructor from the literal beside each constant, so for example
     * INTERACTIVE_SUBTITLES_MENU reports "InteractiveSubtitlesMenu" with no spaces.
     */
    private String title;

    CommandSource(String title) {
        this.title=title;
    }

    public String title() {
        return title;
    }
}
