/*
 * Contract for turning a source URL into a playable MediaItem: canResolve picks the resolver,
 * resolve builds the item, and sourceInfo describes where it comes from.
 */
package com.zalremex.mediaplayer.mediaresolvers;

import com.zalremex.mediaplayer.mediaplayer.MediaItem;

public interface MediaItemResolver {

    boolean canResolve(String locationString);

    MediaItem resolve(String sourceUrl, String mediaLocationUrl) throws MediaItemResolverException;

    MediaItemSourceInfo sourceInfo(String sourceUrl, String mediaLocationUrl);

}
