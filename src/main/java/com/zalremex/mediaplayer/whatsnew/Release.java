/*
 * One release entry: a title, a description that is rendered as HTML and shown only when not
 * blank, and change items kept in the order they were added, which is the order they are shown.
 */
package com.zalremex.mediaplayer.whatsnew;

import java.util.ArrayList;
import java.util.List;

public class Release {

    private String title;
    private String description;
    private List<ChangeItem> changeItems = new ArrayList<>();

    public Release(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public static Release create(String title) {
        // The one-argument form stores an empty description, which the renderer treats as blank
        // and hides.
        return new Release(title, "");
    }

    public static Release create(String title, String description) {
        return new Release(title, description);
    }


    public String title() {
        return title;
    }

    public String description() {
        return description;
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller alter this release.
     */
    public List<ChangeItem> changeItems() {
        return changeItems;
    }

    public void addChangeItem(ChangeItem changeItem) {
        this.changeItems.add(changeItem);
    }
}
