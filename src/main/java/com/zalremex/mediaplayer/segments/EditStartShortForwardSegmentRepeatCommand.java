/*
 * Moves the A (start) mark of the AB repeat forwards by the edit delta. Its description names the
 * mark and the direction, and creates a new command for each use.
 */
package com.zalremex.mediaplayer.segments;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class EditStartShortForwardSegmentRepeatCommand extends BaseEditSegmentRepeatCommand {
	public static CommandDescription commandDescription() {
		return new BaseEditSegmentRepeatCommandDescription("segmentRepeat.editStartShortForward", "A (Start)", "forwards") {
			@Override
			public MediaPlayerCommand createCommand(CommandContext context) {
				return new EditStartShortForwardSegmentRepeatCommand();
			}
		};
	}

	@Override
	public void perform(CommandContext context) {
		// A positive delta moves A later in the media.
		editStartTime(abRepeatEditDeltaMs(), context);
	}
}
