/*
 * Moves the B (end) mark of the AB repeat backwards by the edit delta. Its description names the
 * mark and the direction, and creates a new command each time.
 */
package com.zalremex.mediaplayer.segments;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class EditEndShortBackSegmentRepeatCommand extends BaseEditSegmentRepeatCommand {
	public static CommandDescription commandDescription() {
		return new BaseEditSegmentRepeatCommandDescription("segmentRepeat.editEndShortBack", "B (End)", "backwards") {
			@Override
			public MediaPlayerCommand createCommand(CommandContext context) {
				return new EditEndShortBackSegmentRepeatCommand();
			}
		};
	}

	@Override
	public void perform(CommandContext context) {
		// The delta is negated so B moves earlier.
		editEndTime(-abRepeatEditDeltaMs(), context);
	}

}
