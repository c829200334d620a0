/*
 * Defines the command that turns off AB repeat. Its description has the full title "Disable AB
 * Repeat" and the shorter "Disable AB", and creates a new command each time. Performing it asks
 * the AB repeat manager to disable.
 */
package com.zalremex.mediaplayer.segments;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class DisableSegmentRepeatCommand extends BaseSegmentRepeatCommand {
	public static CommandDescription commandDescription() {
		return new CommandDescription("segmentRepeat.disable", "Disable", "Disable AB Repeat", SegmentRepeatCommandUtils.COMMAND_GROUP) {
			@Override
			public String shortTitle(CommandContext context) {
				return "Disable AB";
			}

			@Override
			public MediaPlayerCommand createCommand(CommandContext commandContext) {
				return new DisableSegmentRepeatCommand();
			}
		};
	}

	@Override
	public void perform(CommandContext context) {
		// The manager does nothing here when neither mark is set.
		abRepeatManager(context.androidContext()).disable();
	}
}
