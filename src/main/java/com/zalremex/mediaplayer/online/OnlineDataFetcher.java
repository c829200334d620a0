/*
 * Network access: posts a body to a relative URL and loads images into destinations.
 */
package com.zalremex.mediaplayer.online;

public interface OnlineDataFetcher<I> {
    Response sendRequest(String relativeUrl, String postBody);
    void loadImage(String absoluteUrl, ImageDestination<I> imageView);
}
