/*
 * One narrated menu entry: a spoken title, and an action that runs when the entry is selected.
 */
package com.zalremex.mediaplayer.externalcontrols;

public interface ExternalControlsMenuItem {

    String title();

    void execute();
}
