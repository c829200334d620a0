/*
 * Catch-all resolver that looks media up in the device media store. resolve turns the source URL
 * into a content-resolved play URL, then asks MediaStoreDao for an audio or a video item depending
 * on the detected media type. sourceInfo labels the source as device storage or online from a
 * file-URL check and picks an audio or video logo. The lookup kind and the logo come from the same
 * isAudio test.
 */
package com.zalremex.mediaplayer.mediaresolvers;

import android.content.Context;
import android.net.Uri;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.MediaDetectionUtils;
import com.zalremex.mediaplayer.MediaItemUriEntries;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaplayer.MediaType;
import com.zalremex.mediaplayer.mediastore.MediaStoreDao;
import com.zalremex.smokyinklibrary.app.UriUtils;

public class DefaultMediaResolver implements MediaItemResolver {

    private static final String ONLINE_MEDIA = "Online";
    private static final String DEVICE_STORAGE = "Device Storage";

    private final Context context;

    public DefaultMediaResolver(Context context) {
        this.context = context;
    }

    /**
     * Accepts every string, so in a list tried in order this resolver wins over anything
     * registered after it.
     */
    @Override
    public boolean canResolve(String locationString) {
        return true;
    }

    @Override
    public MediaItem resolve(String sourceUrl, String mediaLocationUrl) throws MediaItemResolverException {
        String playUrl = contentResolvedUrl(sourceUrl);
        MediaStoreDao mediaStoreDao = App.app(context).mediaStoreDao();
        // The resolved play URL fills both the second and third entries; only the first keeps the
        // caller's original source URL.
        MediaItemUriEntries mediaItemUriEntries = new MediaItemUriEntries(sourceUrl, playUrl, playUrl);
        MediaItem mediaItem;

        if (isAudio(sourceUrl, mediaLocationUrl)) {
            mediaItem = mediaStoreDao.findAudioMediaWithDefault(mediaItemUriEntries, context.getContentResolver());
        } else {
            mediaItem = mediaStoreDao.findVideoMediaWithDefault(mediaItemUriEntries, context.getContentResolver());
        }

        return mediaItem;
    }

    /**
     * Maps the location through UriUtils and throws a RuntimeException naming the location when no
     * URI comes back, so the store is never queried with a null URL.
     */
    private String contentResolvedUrl(String locationUrl) {
        Uri resolvedUri = UriUtils.contentResolvedUri(Uri.parse(locationUrl), context.getContentResolver());
        if (resolvedUri == null) {
            throw new RuntimeException("Couldn't play the media because the given location could not be resolved: '" + locationUrl + "'");
        }

        return resolvedUri.toString();
    }

    @Override
    public MediaItemSourceInfo sourceInfo(String url, String mediaLocationUrl) {
        int logoImageResourceId = logoImageResourceId(url, mediaLocationUrl);
        MediaItemSourceType sourceType = mediaSourceType(url);
        String name = mediaSourceTitle(sourceType);

        return new MediaItemSourceInfo(name, logoImageResourceId, sourceType);
    }

    private String mediaSourceTitle(MediaItemSourceType mediaItemSourceType) {
        if (mediaItemSourceType == MediaItemSourceType.DEVICE_STORAGE) {
            return DEVICE_STORAGE;
        }

        return ONLINE_MEDIA;
    }

    /**
     * Only URLs that UriUtils.isFileUrl accepts count as device storage; every other URL is
     * ONLINE_UNKNOWN, which mediaSourceTitle shows as Online.
     */
    private MediaItemSourceType mediaSourceType(String url) {
        if (UriUtils.isFileUrl(url)) {
            return MediaItemSourceType.DEVICE_STORAGE;
        }

        return MediaItemSourceType.ONLINE_UNKNOWN;
    }

    private int logoImageResourceId(String url, String mediaLocationUrl) {
        if (isAudio(url, mediaLocationUrl)) {
            return R.drawable.ic_audio_symbol;
        }

        return R.drawable.ic_video_symbol;
    }

    private boolean isAudio(String url, String mediaLocationUrl) {
        return MediaType.AUDIO == MediaDetectionUtils.detectMediaType(url, mediaLocationUrl);
    }

}
