/*
 * Extends CommandContext with one Subtitle, set at construction and returned by subtitle(),
 * alongside the Android Context passed to the parent.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import android.content.Context;

import com.zalremex.mediaplayer.command.CommandContext;

public class InteractiveSubtitleCommandContext extends CommandContext {

    private Subtitle subtitle;
    
    public InteractiveSubtitleCommandContext(Subtitle subtitle, Context context) {
        super(context);
        this.subtitle = subtitle;
    }

    public Subtitle subtitle() {
        return subtitle;
    }
}
