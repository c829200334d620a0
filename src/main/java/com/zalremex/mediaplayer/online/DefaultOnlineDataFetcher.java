package com.zalremex.mediaplayer.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * Volley-backed fetcher. The request queue and image loader are created on first use, so no
 * network threads start until something is fetched.
 */
public class DefaultOnlineDataFetcher implements OnlineDataFetcher<ImageLoader> {

    private static final int REQUEST_TIMEOUT_SECONDS = 30;
    private static final int IMAGE_CACHE_ENTRIES = 50;

    private final Context context;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    public DefaultOnlineDataFetcher(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Posts the JSON body and waits for the answer, so it must not run on the main thread, where
     * Volley delivers its results. Every failure, including a timeout, comes back in the Response.
     */
    @Override
    public Response sendRequest(String url, final String postBody) {
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, url, future, future) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return postBody.getBytes(StandardCharsets.UTF_8);
            }
        };
        requestQueue().add(request);
        try {
            return new Response(future.get(REQUEST_TIMEOUT_SECONDS, TimeUnit.SECONDS));
        } catch (Exception e) {
            return new Response(null, e);
        }
    }

    @Override
    public void loadImage(String absoluteUrl, ImageDestination<ImageLoader> imageDestination) {
        imageDestination.loadImage(absoluteUrl, imageLoader());
    }

    private synchronized RequestQueue requestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    private synchronized ImageLoader imageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(requestQueue(), new BitmapCache(IMAGE_CACHE_ENTRIES));
        }
        return imageLoader;
    }

    /**
     * Keeps the most recently used bitmaps in memory, counted by entry.
     */
    private static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        public BitmapCache(int maxEntries) {
            super(maxEntries);
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
