/*
 * Kinds of content, each with the plural noun used in playlist count labels such as "12 videos".
 */
package com.zalremex.mediaplayer.content;

public enum MediaContentType {

    VIDEOS("videos");

    private String descriptionPlural;

    MediaContentType(String descriptionPlural) {
        this.descriptionPlural = descriptionPlural;
    }

    public String descriptionPlural() {
        return descriptionPlural;
    }
}
