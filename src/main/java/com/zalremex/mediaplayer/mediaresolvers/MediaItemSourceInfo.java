/*
 * Immutable value pairing a source's display name and logo with its MediaItemSourceType, as built
 * by the resolvers' sourceInfo methods.
 */
package com.zalremex.mediaplayer.mediaresolvers;

public class MediaItemSourceInfo {

    private final String name;
    /**
     * Android drawable resource id, such as the audio, video or YouTube logo.
     */
    private final int logoImageResourceId;
    private final MediaItemSourceType sourceType;

    public MediaItemSourceInfo(String name, int logoImageResourceId, MediaItemSourceType sourceType) {
        this.name = name;
        this.logoImageResourceId = logoImageResourceId;
        this.sourceType = sourceType;
    }

    public int logoImageResourceId() {
        return logoImageResourceId;
    }

    public String name() {
        return name;
    }

    public MediaItemSourceType sourceType() {
        return sourceType;
    }

}
