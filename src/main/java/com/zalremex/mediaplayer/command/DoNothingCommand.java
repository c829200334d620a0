/*
 * Supplies a command whose perform() has no effect, with a description that never asks to notify
 * the user and opts out of analytics. MediaPlayerCommandManager.commandDescriptionOrNothing
 * returns this description for an unregistered id.
 */
package com.zalremex.mediaplayer.command;

import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public class DoNothingCommand implements MediaPlayerCommand {
    public static final String COMMAND_ID = "general.doNothing";
    public static final CommandGroup COMMAND_GROUP = new CommandGroup("general", "Other", 10000);

    /**
     * Compares ids, so any description registered under "general.doNothing" counts as do-nothing.
     */
    public static final boolean isDoNothing(CommandDescription commandDescription) {
        return commandDescription.id().equals(COMMAND_ID);
    }

    public static CommandDescription commandDescription() {
        // Each call builds a new anonymous description, so two results are equal only by id, not
        // by identity.
        return new CommandDescription(COMMAND_ID, "Do nothing", "Do nothing", COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                return new DoNothingCommand();
            }

            @Override
            public boolean shouldNotifyUser(CommandSource commandSource) {
                return false;
            }

            @Override
            public boolean shouldTrackAnalytics() {
                return false;
            }
        };
    }

    /**
     * The body is empty, so performing this command changes nothing, and analytics stay off
     * because the description returns false.
     */
    @Override
    public void perform(CommandContext commandContext) {

    }
}
