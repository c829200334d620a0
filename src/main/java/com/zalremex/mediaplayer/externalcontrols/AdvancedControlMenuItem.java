/*
 * Wraps one configured command as a narrated-menu entry: its spoken title comes from the command
 * description resolved against a command context built from the stored Android context, and
 * selecting it passes the command id to the shared command runner, tagged as coming from the
 * external controls menu.
 */
package com.zalremex.mediaplayer.externalcontrols;

import android.content.Context;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.command.MediaPlayerCommandUtils;

public class AdvancedControlMenuItem implements ExternalControlsMenuItem {
    private CommandDescription commandDescription;
    private Context context;

    public AdvancedControlMenuItem(CommandDescription commandDescription, Context context) {
        this.commandDescription = commandDescription;
        this.context = context;
    }

    @Override
    public String title() {
        CommandContext commandContext = CommandContext.create(context);
        return commandDescription.fullTitleInGroup(commandContext);
    }

    @Override
    public void execute() {
        MediaPlayerCommandUtils.perform(commandDescription.id(), CommandSource.EXTERNAL_MEDIA_CONTROLS_MENU, context);
    }
}
