/*
 * Lists the kinds of external controls menu, each paired with a title used for analytics.
 */
package com.zalremex.mediaplayer.externalcontrols;

public enum MenuType {
    NULL("None"), ADVANCED_CONTROLS("Advanced Controls"), FAVOURITES("Favourites"), PLAYLIST("Playlist");

    private String analyticsTitle;

    MenuType(String analyticsTitle) {
        this.analyticsTitle = analyticsTitle;
    }

    public String analyticsTitle() {
        return analyticsTitle;
    }
}
