/*
 * Base for jump command descriptions. Subclasses supply the jump length and a direction marker,
 * and this class builds the JumpCommand and its titles from them under the jump command group. The
 * length is requested afresh on each call, so titles and commands follow its current value.
 */
package com.zalremex.mediaplayer.mediaplayer.jump;

import com.zalremex.mediaplayer.DisplayUtils;
import com.zalremex.mediaplayer.TimeUtils;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

import java.text.DecimalFormat;

public abstract class JumpCommandDescription extends CommandDescription {

    protected static String JUMP_BACKWARDS_DISPLAY = "<<";
    protected static String JUMP_FORWARDS_DISPLAY = ">>";
    private final DecimalFormat secondsFormatter = DisplayUtils.displaySecondsFormatter();

    public JumpCommandDescription(String id, String titleInGroup, String description) {
        super(id, titleInGroup, description, JumpCommandUtils.COMMAND_GROUP);
    }

    @Override
    public MediaPlayerCommand createCommand(CommandContext commandContext) {
        return new JumpCommand(jumpMs(commandContext));
    }

    @Override
    public String titleInGroup(CommandContext commandContext) {
        return jumpSecondsForDisplay(commandContext);
    }

    private String jumpSecondsForDisplay(CommandContext commandContext) {
        // Titles show only the magnitude, with direction given by the marker, so a -5000 ms jump
        // and a 5000 ms jump share the same seconds text.
        return jumpSecondsDisplayFormatted(jumpMs(commandContext)) + "s";
    }

    @Override
    public String shortTitle(CommandContext commandContext) {
        // With seconds text "5" and marker "<<", this gives "<< 5s" followed by a second line
        // reading "Jump".
        return String.format("%s %s\nJump", directionDisplay(), jumpSecondsForDisplay(commandContext));
    }

    private String jumpSecondsDisplayFormatted(long jumpMs) {
        float seconds = Math.abs(TimeUtils.millisToSeconds(jumpMs));
        return secondsFormatter.format(seconds);
    }

    protected abstract long jumpMs(CommandContext commandContext);
    protected abstract String directionDisplay();
}
