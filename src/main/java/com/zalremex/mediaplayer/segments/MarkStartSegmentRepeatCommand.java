/*
 * Marks the A point of an AB repeat at the player's current position. The static description
 * builds a new command each time one is requested. perform reads the position and passes it to the
 * repeat manager.
 */
package com.zalremex.mediaplayer.segments;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class MarkStartSegmentRepeatCommand extends BaseSegmentRepeatCommand {

    public static CommandDescription commandDescription() {
        // The title and the long title share the "A (Start)" label, so the long title reads "Mark
        // A (Start) (AB Repeat)".
        return new CommandDescription(SegmentRepeatCommandUtils.MARK_START_SEGMENT_REPEAT_COMMAND_ID, "A (Start)",
                String.format("Mark %s (AB Repeat)", "A (Start)"), SegmentRepeatCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new MarkStartSegmentRepeatCommand();
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        MediaPlayer mediaPlayer = mediaPlayer(commandContext.androidContext());
        // The position is read when perform runs, so the start mark lands wherever playback is at
        // that moment.
        abRepeatManager(commandContext.androidContext()).markStart(mediaPlayer.getCurrentPositionMs());
    }
}
