/*
 * Stands in for a command id that is not registered: its description carries a fixed system id and
 * the title "Error", and its command remembers the requested id. Running it shows the user an
 * error naming that id and writes a log entry. Like DoNothingCommand, its description opts out of
 * user notification and analytics.
 */
package com.zalremex.mediaplayer.command;

import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;
import com.zalremex.smokyinklibrary.app.ErrorUtils;
import com.zalremex.smokyinklibrary.app.LogUtils;

/**
 * A command that displays an error.
 * Displayed when a media button points to a command that
 * no longer exists
 */
public class PlaceholderErrorCommand implements MediaPlayerCommand {

    /**
     * This fixed id is what the description's id() returns, not the missing id.
     */
    private static final String COMMAND_ID = "system.placeholderError";
    private static final CommandGroup COMMAND_GROUP = new CommandGroup("system", "System", 100000);

    public static CommandDescription commandDescription(final String commandId) {
        return new CommandDescription(COMMAND_ID, "Error", "Error", COMMAND_GROUP) {
            @Override
            public MediaPlayerCommand createCommand(CommandContext commandContext) {
                // The anonymous class captures commandId, so each created command reports the id
                // that was originally requested.
                return new PlaceholderErrorCommand(commandId);
            }

            // This overrides CommandDescription.shouldNotifyUser even without @Override, because
            // the signature matches.
            public boolean shouldNotifyUser(CommandSource commandSource) {
                return false;
            }

            public boolean shouldTrackAnalytics() {
                return false;
            }
        };
    }

    private final String commandId;

    public PlaceholderErrorCommand(String commandId) {
        this.commandId = commandId;
    }

    @Override
    public void perform(CommandContext commandContext) {
        // The error is displayed first and logged second; both messages end with the requested id.
        ErrorUtils.displayError("The action points to a command that doesn't exist. Please configure the action so that it points to an existing command. Unknown command: " + commandId, commandContext.androidContext());
        LogUtils.error("Error executing command '" + commandId + "'. It was probably not registered correctly or removed.");
    }
}
