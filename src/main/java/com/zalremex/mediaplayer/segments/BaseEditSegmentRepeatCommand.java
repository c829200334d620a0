/*
 * Base for commands that shift AB start or end times. It routes through ABRepeatUtils with
 * CommandSource.UNKNOWN, so the pro-feature and fully-enabled checks still apply. A negative delta
 * moves a marker earlier and a positive one later.
 */
package com.zalremex.mediaplayer.segments;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandSource;

public abstract class BaseEditSegmentRepeatCommand extends BaseSegmentRepeatCommand {

    protected void editStartTime(int deltaMs, CommandContext context) {
        ABRepeatUtils.editABRepeatStartTime(deltaMs, context.androidContext(), CommandSource.UNKNOWN);
    }

    protected void editEndTime(int deltaMs, CommandContext context) {
        ABRepeatUtils.editABRepeatEndTime(deltaMs, context.androidContext(), CommandSource.UNKNOWN);
    }

    /**
     * Exposes the shared 500 ms step so subclasses use the same increment as the on-screen edit
     * buttons.
     */
    protected int abRepeatEditDeltaMs() {
        return ABRepeatUtils.AB_REPEAT_EDIT_DELTA_MS;
    }
}
