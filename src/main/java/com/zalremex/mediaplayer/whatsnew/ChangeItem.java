/*
 * One line of a release's change list. It holds a type, which sets the icon the renderer shows,
 * and a description that is rendered as HTML. Both are set once in the constructor.
 */
package com.zalremex.mediaplayer.whatsnew;

public class ChangeItem {

    private ChangeItemType type;
    private String description;

    public static ChangeItem create(ChangeItemType type, String description) {
        return new ChangeItem(type, description);
    }

    public ChangeItem(ChangeItemType type, String description) {
        this.type = type;
        this.description = description;
    }

    public ChangeItemType type() {
        return type;
    }
    public String description() {
        return description;
    }
}
