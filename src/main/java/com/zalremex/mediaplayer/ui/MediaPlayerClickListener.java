/*
 * Turns a view click into a media-player command: the usage and context fixed at construction are
 * passed unchanged to MediaPlayerCommandUtils.performWithMediaInteraction on each click.
 */
package com.zalremex.mediaplayer.ui;

import android.view.View;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandUsage;
import com.zalremex.mediaplayer.command.MediaPlayerCommandUtils;

public class MediaPlayerClickListener implements View.OnClickListener {

    private final CommandUsage commandUsage;
    private final CommandContext commandContext;

    public MediaPlayerClickListener(CommandUsage commandUsage, CommandContext commandContext) {
        this.commandUsage = commandUsage;
        this.commandContext = commandContext;
    }

    @Override
    public final void onClick(View view) {
        MediaPlayerCommandUtils.performWithMediaInteraction(commandUsage, commandContext);
    }

}
