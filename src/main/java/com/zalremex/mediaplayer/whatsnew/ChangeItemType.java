/*
 * Kinds of change item. Each kind is tied to the drawable resource the renderer shows beside the
 * item's text, and that icon is the only effect the type has on display.
 */
package com.zalremex.mediaplayer.whatsnew;

import com.zalremex.mediaplayer.R;

public enum ChangeItemType {
    FIXED(R.drawable.ic_whatsnew_changeitem_fixed),
    IMPROVEMENT(R.drawable.ic_whatsnew_changeitem_improved),
    NEW(R.drawable.ic_whatsnew_changeitem_new);

    private int imageResourceId;

    ChangeItemType(int imageResourceId) {
        this.imageResourceId =imageResourceId;
    }

    public int imageResourceId() {
        return imageResourceId;
    }
}
