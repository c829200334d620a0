/*
 * Root object of the export data. Jackson's @JsonPropertyOrder serializes export details before
 * media items. mediaItems() returns the held list itself, so changes to it change this holder.
 */
package com.zalremex.mediaplayer.export;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({"exportDetails", "mediaItems"})
public class AppDataHolder {

    private AppDataExportDetails exportDetails;
    private List<MediaItemData> mediaItems = new ArrayList<MediaItemData>();

    public void exportDetails(AppDataExportDetails exportDetails) {
        this.exportDetails = exportDetails;
    }

    public void addMediaItem(MediaItemData vmi) {
        mediaItems.add(vmi);
    }

    public List<MediaItemData> mediaItems() {
        return mediaItems;
    }
}
