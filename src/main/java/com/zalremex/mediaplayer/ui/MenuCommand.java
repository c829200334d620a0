/*
 * Abstract menu entry with a title and an icon resource id fixed at construction. Subclasses
 * supply the action in performCommand.
 */
package com.zalremex.mediaplayer.ui;

public abstract class MenuCommand {

    private String title;
    private int iconResId;

    public MenuCommand(String title, int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
    }

    public String title() {
        return title;
    }

    public int iconResId() {
        return iconResId;
    }

    public abstract void performCommand();
}
