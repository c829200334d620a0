/*
 * Favourite kinds, each pairing a database code with a display title and an analytics label;
 * FOLDER is the only kind.
 */
package com.zalremex.mediaplayer.favourites;

public enum FavouriteType {

    FOLDER("F", "Folder", "Folder");

    public static FavouriteType findByDBType(String dbType) {
        for(FavouriteType favouriteType : values()) {
            if(favouriteType.dbType().equals(dbType)) {
                return favouriteType;
            }
        }
        // Unknown codes and null both fall back to FOLDER, since equals on a stored code returns
        // false for null.
        return FOLDER;
    }

    private String dbType;
    private String title;
    private String analyticsTitle;

    @SuppressWarnings("SameParameterValue")
    FavouriteType(String dbType, String title, String analyticsTitle ) {
        this.dbType = dbType;
        this.title = title;
        this.analyticsTitle = analyticsTitle;
    }

    public String dbType() {
        return dbType;
    }

    public String title() {
        return title;
    }

    public String analyticsTitle() {
        return analyticsTitle;
    }

}
