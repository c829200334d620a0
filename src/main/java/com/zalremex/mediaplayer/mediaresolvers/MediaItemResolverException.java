/*
 * Unchecked error raised when a media item cannot be resolved; the two-argument form keeps the
 * underlying cause.
 */
package com.zalremex.mediaplayer.mediaresolvers;

public class MediaItemResolverException extends RuntimeException {

    public MediaItemResolverException(String message, Throwable e) {
        super(message, e);
    }

    public MediaItemResolverException(String message) {
        super(message);
    }

}
