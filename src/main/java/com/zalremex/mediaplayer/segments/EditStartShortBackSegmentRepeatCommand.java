/*
 * Moves the A (start) mark of the AB repeat backwards by the edit delta. Its description names the
 * mark and the direction, and creates a new command each time.
 */
package com.zalremex.mediaplayer.segments;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class EditStartShortBackSegmentRepeatCommand extends BaseEditSegmentRepeatCommand {
	public static CommandDescription commandDescription() {
		return new BaseEditSegmentRepeatCommandDescription("segmentRepeat.editStartShortBack", "A (Start)", "backwards") {
			@Override
			public MediaPlayerCommand createCommand(CommandContext context) {
				return new EditStartShortBackSegmentRepeatCommand();
			}
		};
	}

	@Override
	public void perform(CommandContext context) {
		// The delta is negated so A moves earlier.
		editStartTime(-abRepeatEditDeltaMs(), context);
	}
}
