/*
 * A menu entry with an empty title that does nothing when executed.
 */
package com.zalremex.mediaplayer.externalcontrols;

public class NullMenuItem implements ExternalControlsMenuItem {

    @Override
    public String title() {
        return "";
    }

    @Override
    public void execute() {

    }
}
