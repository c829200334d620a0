/*
 * Entry that the base class appends to every narrated menu; it reads as "Close" followed by the
 * owning menu's title, e.g. Close Controls, and selecting it asks the manager to close the open
 * menu.
 */
package com.zalremex.mediaplayer.externalcontrols;

public class CloseMenuItem implements ExternalControlsMenuItem {
    private String menuTitle;
    private ExternalMediaControlsMenuManager menuManager;

    public CloseMenuItem(String menuTitle, ExternalMediaControlsMenuManager menuManager) {
        this.menuTitle = menuTitle;
        this.menuManager = menuManager;
    }

    @Override
    public String title() {
        return "Close " + menuTitle;
    }

    @Override
    public void execute() {
        menuManager.closeMenu();
    }
}
