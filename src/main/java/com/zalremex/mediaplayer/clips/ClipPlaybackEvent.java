/*
 * Carries a clip event: the affected clip, if any, and the command source that raised it.
 */
package com.zalremex.mediaplayer.clips;

import android.support.annotation.Nullable;

import com.zalremex.mediaplayer.annotations.Annotation;
import com.zalremex.mediaplayer.command.CommandSource;

public class ClipPlaybackEvent {

    private Annotation clip;

    private CommandSource commandSource;

    /**
     * Leaves clip null; ClipsPlayer uses this form when clip playback ends, because no single clip
     * applies.
     */
    public ClipPlaybackEvent(CommandSource commandSource) {
        this.commandSource = commandSource;
    }

    public ClipPlaybackEvent(Annotation clip, CommandSource commandSource) {
        this.clip = clip;
        this.commandSource = commandSource;
    }

    /**
     * Null when the event was built with the source-only constructor.
     */
    @Nullable
    public Annotation clip() {
        return clip;
    }

    public CommandSource commandSource() {
        return commandSource;
    }

}
