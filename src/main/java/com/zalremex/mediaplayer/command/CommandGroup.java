package com.zalremex.mediaplayer.command;

/**
 * The group a command belongs to. Groups are listed by ascending order, and the id is what
 * analytics reports.
 */
public class CommandGroup {

    private final String id;
    private final String title;
    private final int order;

    public CommandGroup(String id, String title, int order) {
        this.id = id;
        this.title = title;
        this.order = order;
    }

    public String id() {
        return id;
    }

    public int order() {
        return order;
    }
}
