/*
 * A command that speaks a summary of current playback. It collects the clock time, the remaining
 * media time, the title and the speed as separate phrases, then passes them to the app's narration
 * manager through toggleNarration.
 */
package com.zalremex.mediaplayer.speech;

import android.content.Context;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.TimeUtils;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.command.CommandGroup;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * Narrates some details of the current media.
 */
public class NarrateMediaDetailsCommand extends BaseMediaPlayerCommand {
    public static final CommandGroup COMMAND_GROUP = new CommandGroup("narrator", "Narration", 80);

    public static CommandDescription commandDescription() {
        // Registered under the id narrator.mediaDetails in the narration group. Each createCommand
        // call returns a new, stateless command.
        return new CommandDescription(NarratorCommandUtils.NARRATE_MEDIA_DETAILS_COMMAND_ID, "Narrate media details", "Narrate media details (eg. time left, title)", COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new NarrateMediaDetailsCommand();
            }

            @Override
            public String shortTitle(CommandContext commandContext) {
                return "Narrate Details";
            }
        };
    }

    @Override
    public void perform(CommandContext commandContext) {
        List<String> messages = buildMessages(commandContext.androidContext());

        narrator(commandContext).toggleNarration(messages);
    }

    /**
     * Phrase order is the speaking order. For example, with 22 minutes left and a title of
     * my_song, the list holds the time of day, then '22 minutes left', then 'my song', then the
     * speed text followed by ' speed'. At normal rate the speed text reads 'Normal'.
     */
    private List<String> buildMessages(Context context) {
        MediaPlayer mediaPlayer = mediaPlayer(context);

        List<String> messages = new ArrayList<>();
        messages.add(NarratorUtils.narratableTimeOfDay(TimeUtils.now()));
        messages.add(NarratorUtils.narratableMediaTimeLeft(mediaPlayer.getDurationMs(), mediaPlayer.getCurrentPositionMs()) + " left");
        messages.add(NarratorUtils.friendlyNarration(currentSession(context).mediaItem().title()));
        messages.add(NarratorUtils.narratableSpeed(mediaPlayer) + " speed");

        return messages;
    }

    /**
     * Resolved through the App on each call rather than stored.
     */
    private NarrationManager narrator(CommandContext commandContext) {
        return app(commandContext.androidContext()).narrator();
    }
}
