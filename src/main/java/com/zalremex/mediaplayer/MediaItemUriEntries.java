/*
 * An immutable, serializable holder for three URI strings of one media item: the source, canonical
 * and stream forms.
 */
package com.zalremex.mediaplayer;

import java.io.Serializable;

public class MediaItemUriEntries implements Serializable {

    /**
     * A shared instance whose three URIs are all empty strings.
     */
    public static final MediaItemUriEntries MEDIA_ITEM_URI_ENTRIES = new MediaItemUriEntries("", "", "");

    private final String sourceUri;
    private final String canonicalUri;
    private final String streamUri;

    public MediaItemUriEntries(String sourceUri, String canonicalUri, String streamUri) {
        this.sourceUri = sourceUri;
        this.canonicalUri = canonicalUri;
        this.streamUri = streamUri;
    }

    public String sourceUri() {
        return sourceUri;
    }

    public String canonicalUri() {
        return canonicalUri;
    }

    public String streamUri() {
        return streamUri;
    }
}
