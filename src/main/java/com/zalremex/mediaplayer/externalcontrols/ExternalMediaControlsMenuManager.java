/*
 * Entry point for narrated menus: it registers menus and listeners, toggles or closes a menu by
 * type, and takes media-button events.
 */
package com.zalremex.mediaplayer.externalcontrols;

public interface ExternalMediaControlsMenuManager {

    void toggleMenu(MenuType menuType);

    /**
     * Returns true when an open menu used the event.
     */
    boolean handleExternalControlEvent(ExternalMediaControl commandButton);

    void closeMenu();

    void addMenu(ExternalControlsMenu externalControlsMenu);

    void addMenuListener(ExternalMediaControlsMenuListener externalMediaControlsMenuListener);

    void removeMenuListener(ExternalMediaControlsMenuListener externalMediaControlsMenuListener);

}
