/*
 * Kinds of media origin that resolvers report in MediaItemSourceInfo.
 */
package com.zalremex.mediaplayer.mediaresolvers;

public enum MediaItemSourceType {

    ONLINE_UNKNOWN,
    DEVICE_STORAGE,
    YOUTUBE;

}
