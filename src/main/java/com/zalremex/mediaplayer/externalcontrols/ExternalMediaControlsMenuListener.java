/*
 * Callbacks the menu manager sends when a narrated menu opens, closes, moves its highlight or is
 * about to run its highlighted item; each callback receives the menu involved.
 */
package com.zalremex.mediaplayer.externalcontrols;

public interface ExternalMediaControlsMenuListener {

    void menuOpened(ExternalControlsMenu menu);

    void menuClosed(ExternalControlsMenu menu);

    void menuItemAboutToBeExecuted(ExternalControlsMenu menu);

    void menuItemChanged(ExternalControlsMenu menu);

}
