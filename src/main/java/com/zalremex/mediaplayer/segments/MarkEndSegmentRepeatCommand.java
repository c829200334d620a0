/*
 * Defines the command that marks B (end) of the AB repeat at the current playback position. Its
 * description builds the long title from the same label and creates a new command each time.
 */
package com.zalremex.mediaplayer.segments;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class MarkEndSegmentRepeatCommand extends BaseSegmentRepeatCommand {
	public static CommandDescription commandDescription() {
		return new CommandDescription("segmentRepeat.markEnd", "B (End)", String.format("Mark %s (AB Repeat)", "B (End)"), SegmentRepeatCommandUtils.COMMAND_GROUP) {
			@Override
			public MediaPlayerCommand createCommand(CommandContext commandContext) {
				return new MarkEndSegmentRepeatCommand();
			}
		};
	}

	@Override
	public void perform(CommandContext context) {
		MediaPlayer mediaPlayer = mediaPlayer(context.androidContext());
		// The manager rejects this when A is unmarked or the position is before A; an accepted
		// mark starts repeating if it is not already active.
		abRepeatManager(context.androidContext()).markEnd(mediaPlayer.getCurrentPositionMs());
	}
}
