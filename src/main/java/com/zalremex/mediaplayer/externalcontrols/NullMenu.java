/*
 * Stands in for an absent menu. Navigation does nothing, each call for the highlighted item
 * returns a new no-op NullMenuItem, and the title is empty.
 */
package com.zalremex.mediaplayer.externalcontrols;

public class NullMenu implements ExternalControlsMenu {

    @Override
    public void moveToNextItem() {

    }

    @Override
    public void moveToNextPage() {

    }

    @Override
    public void moveToPreviousItem() {

    }

    @Override
    public void moveToPreviousPage() {

    }

    @Override
    public ExternalControlsMenuItem highlightedItem() {
        return new NullMenuItem();
    }

    @Override
    public MenuType type() {
        return MenuType.NULL;
    }

    @Override
    public String title() {
        return "";
    }

}
