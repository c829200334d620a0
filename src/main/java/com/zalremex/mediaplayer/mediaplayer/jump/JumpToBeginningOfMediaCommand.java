/*
 * Moves the player to the start of the media by handing it to MediaUtils.jumpToBeginning. Also
 * supplies the description, under the jump group, that creates this command.
 */
package com.zalremex.mediaplayer.mediaplayer.jump;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.MediaUtils;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class JumpToBeginningOfMediaCommand extends BaseMediaPlayerCommand {

    @Override
    public void perform(CommandContext commandContext) {
        MediaUtils.jumpToBeginning(mediaPlayer(commandContext.androidContext()));
    }

    public static CommandDescription commandDescription() {
        // Uses the shared id and group from JumpCommandUtils; each createCommand call returns a
        // new instance.
        final String ID = JumpCommandUtils.JUMP_TO_BEGINNING_MEDIA_COMMAND_ID;
        return new CommandDescription(ID, "Start from Beginning", "Start playback from the beginning", JumpCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new JumpToBeginningOfMediaCommand();
            }
        };
    }
}
