/*
 * Bundles one created command with the id, source, group and flags copied from its description,
 * plus a settable gesture id and an analytics map. MediaPlayerCommandUtils.command builds it, and
 * MediaPlayerCommandUtils.perform runs command() and, when shouldTrackAnalytics() is true, passes
 * the whole usage to the analytics manager.
 */
package com.zalremex.mediaplayer.command;

import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps track of how commands are used.
 */
public class CommandUsage {

    private final MediaPlayerCommand command;
    private final String commandId;
    private final CommandSource commandSource;
    private final CommandGroup commandGroup;
    /**
     * Both flags are copied from the description when the usage is built, so later answers from
     * that description do not change this usage.
     */
    private boolean interactsWithMedia;
    private boolean shouldTrackAnalytics;
    /**
     * Holds "None" until the setter below is called.
     */
    private String gestureControlId="None";
    private Map<String,String> analyticsInfo=new HashMap<>();

    public CommandUsage(MediaPlayerCommand command, String commandId, CommandSource commandSource,
                        CommandGroup commandGroup, boolean interactsWithMedia, boolean shouldTrackAnalytics) {
        this.command = command;
        this.commandId = commandId;
        this.commandSource = commandSource;
        this.commandGroup=commandGroup;
        this.interactsWithMedia=interactsWithMedia;
        this.shouldTrackAnalytics=shouldTrackAnalytics;
    }

    public MediaPlayerCommand command() {
        return command;
    }

    public String commandId() {
        return commandId;
    }

    public CommandSource commandSource() {
        return commandSource;
    }

    public CommandGroup commandGroup() {
        return commandGroup;
    }

    public boolean shouldTrackAnalytics() {
        return shouldTrackAnalytics;
    }

    public boolean interactsWithMedia() {
        return interactsWithMedia;
    }

    public String gestureControlId() {
        return gestureControlId;
    }

    public void gestureControlId(String gestureControlId) {
        this.gestureControlId = gestureControlId;
    }

    /**
     * HashMap.put replaces the value of a repeated key, so the last value added for a key wins.
     */
    public void addAnalytics(String key,String value) {
        analyticsInfo.put(key,value);
    }

    /**
     * Returns the live map rather than a copy, so changes made through it are seen by every later
     * reader.
     */
    public Map<String, String> analyticsInfo() {
        return analyticsInfo;
    }
}
