/*
 * Asks the AB repeat manager to save the current AB repeat as a clip, passing a callback that
 * AnnotationUtils builds from the Android context. Unlike replay and quick set, its description
 * adds no feature check.
 */
package com.zalremex.mediaplayer.segments;

import android.content.Context;

import com.zalremex.mediaplayer.annotations.AnnotationUtils;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class SaveABRepeatAsClipCommand extends BaseSegmentRepeatCommand {

    public static CommandDescription commandDescription() {
        return new CommandDescription(SegmentRepeatCommandUtils.SAVE_AB_REPEAT_AS_CLIP_COMMAND_ID, "Save AB as Clip", "Save AB Repeat as a clip", SegmentRepeatCommandUtils.COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new SaveABRepeatAsClipCommand();
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        Context androidContext = commandContext.androidContext();
        ABRepeatManager abRepeatManager = abRepeatManager(androidContext);
        // The manager and the callback are both looked up from the same context each time perform
        // runs. Nothing is cached.
        abRepeatManager.saveABRepeatToClip(AnnotationUtils.annotationEditHandlerCallback(androidContext));
    }
}
