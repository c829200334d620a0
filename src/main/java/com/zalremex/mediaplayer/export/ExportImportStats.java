/*
 * Holds three counts for one export or import: media items, bookmarks and clips.
 */
package com.zalremex.mediaplayer.export;

public class ExportImportStats {

    private int totalMediaItems;
    private int totalBookmarks;
    private int totalClips;

    public ExportImportStats(int totalMediaItems, int totalBookmarks, int totalClips) {
        this.totalMediaItems = totalMediaItems;
        this.totalBookmarks = totalBookmarks;
        this.totalClips = totalClips;
    }


    /**
     * Only media items count here: stats of (1, 0, 0) give true, and (0, 5, 5) give false.
     */
    public boolean someItemsWereExported() {
        return totalMediaItems() > 0;
    }

    public int totalMediaItems() {
        return totalMediaItems;
    }

    public int totalBookmarks() {
        return totalBookmarks;
    }

    public int totalClips() {
        return totalClips;
    }
}
