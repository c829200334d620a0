/*
 * Moves the B (end) mark of the AB repeat forwards by the edit delta. Its description names the
 * mark and the direction, and creates a new command for each use.
 */
package com.zalremex.mediaplayer.segments;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class EditEndShortForwardSegmentRepeatCommand extends BaseEditSegmentRepeatCommand {
	public static CommandDescription commandDescription() {
		return new BaseEditSegmentRepeatCommandDescription("segmentRepeat.editEndShortForward", "B (End)", "forwards") {
			@Override
			public MediaPlayerCommand createCommand(CommandContext context) {
				return new EditEndShortForwardSegmentRepeatCommand();
			}
		};
	}

	@Override
	public void perform(CommandContext context) {
		// A positive delta moves B later in the media.
		editEndTime(abRepeatEditDeltaMs(), context);
	}
}
