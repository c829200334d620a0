/*
 * The two annotation kinds, each with the short key stored in the type column and its singular and
 * plural display titles.
 */
package com.zalremex.mediaplayer.annotations;

public enum AnnotationType {

    /**
     * The keys are persisted; changing "B" or "C" would make existing rows read back as BOOKMARK.
     */
    BOOKMARK("B", "Bookmark", "Bookmarks"), CLIP("C", "Clip", "Clips");

    private String dbKey;
    private String singularTitle;
    private String pluralTitle;

    /**
     * The check is dbKey().equals(dbKey), so a null or unknown key does not throw and yields
     * BOOKMARK.
     */
    public static AnnotationType findByDbKey(String dbKey) {
        for (AnnotationType annotationType : values()) {
            if (annotationType.dbKey().equals(dbKey)) {
                return annotationType;
            }
        }
        return BOOKMARK; // default
    }

    AnnotationType(String dbKey, String singularTitle, String pluralTitle) {
        this.dbKey = dbKey;
        this.singularTitle = singularTitle;
        this.pluralTitle = pluralTitle;
    }

    public String dbKey() {
        return this.dbKey;
    }

    public String singularTitle() {
        return this.singularTitle;
    }

    public String pluralTitle() {
        return this.pluralTitle;
    }
}
