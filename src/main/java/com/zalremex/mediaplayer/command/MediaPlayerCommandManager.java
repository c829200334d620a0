/*
 * Keeps a registry of command descriptions keyed by id. Each id can be added once; lookups return
 * null for an unknown id, or a do-nothing description through commandDescriptionOrNothing.
 */
package com.zalremex.mediaplayer.command;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Responsible for adding and managing various media player commands
 */
public class MediaPlayerCommandManager {
    /**
     * Each key is the description's own id(), set in addCommandDescription.
     */
    private final Map<String,CommandDescription> commandDescriptions=new HashMap<>();

    public Set<CommandDescription> allCommandDescriptions() {
        // Returns a new set, so a caller that changes it leaves the registry as it was; HashSet
        // gives no order.
        return new HashSet<>(commandDescriptions.values());
    }

    public CommandDescription commandDescription(String commandId) {
        return commandDescriptions.get(commandId);
    }

    public CommandDescription commandDescriptionOrNothing(String commandId) {
        CommandDescription commandDescription = commandDescription(commandId);
        if (commandDescription != null) {
            return commandDescription;
        } else {
            // Never returns null: an unknown id gets a freshly built do-nothing description.
            return DoNothingCommand.commandDescription();
        }
    }

    public void addCommandDescription(CommandDescription commandDescription) {
        // A duplicate id throws, and the first registration stays in place.
        if (commandDescriptions.containsKey(commandDescription.id())) {
            throw new RuntimeException("Error registering the command. A command with ID "
                    + commandDescription.id() + " already exists");
        }

        this.commandDescriptions.put(commandDescription.id(),commandDescription);
    }

    public boolean commandExists(String commandId) {
        return commandDescription(commandId)!=null;
    }
}
