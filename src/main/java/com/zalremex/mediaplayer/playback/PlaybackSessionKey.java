/*
 * Identifies a playback session by its media URI string alone. Two keys are equal and hash alike
 * when their URIs match, so a key can be used in hash-based collections.
 */
package com.zalremex.mediaplayer.playback;

import org.apache.commons.lang3.ObjectUtils;

public class PlaybackSessionKey {

    private final String mediaUri;

    public PlaybackSessionKey(String mediaUri) {
        this.mediaUri = mediaUri;
    }

    public String mediaUri() {
        return mediaUri;
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashCodeMulti(mediaUri);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof PlaybackSessionKey)) {
            return false;
        }

        PlaybackSessionKey otherKey = (PlaybackSessionKey) obj;
        // ObjectUtils.equals treats two null URIs as equal, and hashCodeMulti hashes a null URI
        // the same way each time, so keys with a null URI match each other.
        return ObjectUtils.equals(mediaUri, otherKey.mediaUri);
    }
}
