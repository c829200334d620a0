/*
 * Holds the jump command ids, their shared command group, and factories for the six fixed-length
 * jump descriptions. Each factory returns an anonymous JumpCommandDescription whose length is read
 * through the app's PrefsManager whenever it is asked for. Forward jumps use the stored short,
 * medium or long length as it is, backward jumps negate it, and each is paired with the matching
 * direction marker.
 */
package com.zalremex.mediaplayer.mediaplayer.jump;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.command.CommandGroup;

public class JumpCommandUtils {
    /**
     * Each id starts with the group id "fixedJump" followed by a dot.
     */
    public static final String SHORT_FORWARDS_JUMP_COMMAND_ID = "fixedJump.shortForwards";
    public static final String SHORT_BACKWARDS_JUMP_COMMAND_ID = "fixedJump.shortBackwards";
    public static final String MEDIUM_FORWARDS_JUMP_COMMAND_ID = "fixedJump.mediumForwards";
    public static final String MEDIUM_BACKWARDS_JUMP_COMMAND_ID = "fixedJump.mediumBackwards";
    public static final String LONG_FORWARDS_JUMP_COMMAND_ID = "fixedJump.longForwards";
    public static final String LONG_BACKWARDS_JUMP_COMMAND_ID = "fixedJump.longBackwards";
    /**
     * These two ids are read by JumpToBeginningOfMediaCommand and JumpToTimeCommand for their own
     * descriptions, which join the same group.
     */
    public static final String JUMP_TO_BEGINNING_MEDIA_COMMAND_ID = "fixedJump.jumpToBeginning";
    public static final String JUMP_TO_TIME_COMMAND_ID = "fixedJump.jumpToTime";

    /**
     * Shared by JumpCommandDescription and by the jump-to-beginning and jump-to-time descriptions,
     * so all of them appear under "Jump".
     */
    public static final CommandGroup COMMAND_GROUP = new CommandGroup("fixedJump", "Jump", 20);

    private static final String JUMP_PREFIX = "fixedJump.";

    /**
     * jumpMs returns the stored short length unchanged, so both the title and the seek follow the
     * current preference each time.
     */
    public static CommandDescription shortForwardsJumpCommandDescription() {
        return new JumpCommandDescription(SHORT_FORWARDS_JUMP_COMMAND_ID, "Short Forward", jumpForwardsTitle("Short")) {
            @Override
            protected long jumpMs(CommandContext commandContext) {
                return prefsManager(commandContext).shortJumpLengthMs();
            }

            @Override
            protected String directionDisplay() {
                return JUMP_FORWARDS_DISPLAY;
            }
        };
    }

    /**
     * The short length is negated so JumpCommand seeks backwards, while the title still shows the
     * positive magnitude: a stored 5000 ms becomes -5000 ms, moving playback from 12000 to 7000.
     */
    public static CommandDescription shortBackwardsJumpCommandDescription() {
        return new JumpCommandDescription(SHORT_BACKWARDS_JUMP_COMMAND_ID, "Short Backward", jumpBackwardsTitle("Short")) {
            @Override
            protected long jumpMs(CommandContext commandContext) {
                return -prefsManager(commandContext).shortJumpLengthMs();
            }

            @Override
            protected String directionDisplay() {
                return JUMP_BACKWARDS_DISPLAY;
            }
        };
    }

    /**
     * Same pattern as the short forward jump, using the medium length.
     */
    public static CommandDescription mediumForwardsJumpCommandDescription() {
        return new JumpCommandDescription(MEDIUM_FORWARDS_JUMP_COMMAND_ID, "Medium Forward", jumpForwardsTitle("Medium")) {
            @Override
            protected long jumpMs(CommandContext commandContext) {
                return prefsManager(commandContext).mediumJumpLengthMs();
            }

            @Override
            protected String directionDisplay() {
                return JUMP_FORWARDS_DISPLAY;
            }
        };
    }

    /**
     * Negates the medium length to produce a backward seek.
     */
    public static CommandDescription mediumBackwardsJumpCommandDescription() {
        return new JumpCommandDescription(MEDIUM_BACKWARDS_JUMP_COMMAND_ID, "Medium Backwards", jumpBackwardsTitle("Medium")) {
            @Override
            protected long jumpMs(CommandContext commandContext) {
                return -prefsManager(commandContext).mediumJumpLengthMs();
            }

            @Override
            protected String directionDisplay() {
                return JUMP_BACKWARDS_DISPLAY;
            }
        };
    }

    /**
     * Same pattern again, using the long length.
     */
    public static CommandDescription longForwardsJumpCommandDescription() {
        return new JumpCommandDescription(LONG_FORWARDS_JUMP_COMMAND_ID, "Long Forward", jumpForwardsTitle("Long")) {
            @Override
            protected long jumpMs(CommandContext commandContext) {
                return prefsManager(commandContext).longJumpLengthMs();
            }

            @Override
            protected String directionDisplay() {
                return JUMP_FORWARDS_DISPLAY;
            }
        };
    }

    /**
     * Negates the long length to produce a backward seek.
     */
    public static CommandDescription longBackwardsJumpCommandDescription() {
        return new JumpCommandDescription(LONG_BACKWARDS_JUMP_COMMAND_ID, "Long Backwards", jumpBackwardsTitle("Long")) {
            @Override
            protected long jumpMs(CommandContext commandContext) {
                return -prefsManager(commandContext).longJumpLengthMs();
            }

            @Override
            protected String directionDisplay() {
                return JUMP_BACKWARDS_DISPLAY;
            }
        };
    }

    /**
     * Looks up the app's PrefsManager through the command's Android context on every call rather
     * than caching it.
     */
    private static PrefsManager prefsManager(CommandContext commandContext) {
        return App.app(commandContext.androidContext()).prefsManager();
    }

    /**
     * Builds the description text: "Short" gives "Short jump forwards".
     */
    private static String jumpForwardsTitle(String size) {
        return size + " jump forwards";
    }

    /**
     * For example, "Long" gives "Long jump backwards".
     */
    private static String jumpBackwardsTitle(String size) {
        return size + " jump backwards";
    }
}
