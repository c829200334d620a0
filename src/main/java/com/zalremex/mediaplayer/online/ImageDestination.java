/*
 * Callback target that loads the image at a URL into a view of type I.
 */
package com.zalremex.mediaplayer.online;

public interface ImageDestination<I> {
    void loadImage(String url, I imageView);
}
