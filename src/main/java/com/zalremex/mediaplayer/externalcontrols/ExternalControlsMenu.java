/*
 * Contract for a narrated menu: a typed, titled list with a highlighted item that moves by single
 * items or by pages.
 */
package com.zalremex.mediaplayer.externalcontrols;

public interface ExternalControlsMenu {

    MenuType type();

    String title();

    void moveToNextItem();

    void moveToPreviousItem();

    ExternalControlsMenuItem highlightedItem();

    void moveToPreviousPage();

    void moveToNextPage();
}
