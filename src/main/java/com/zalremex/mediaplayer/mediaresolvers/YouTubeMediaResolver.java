/*
 * Resolves YouTube links into playable VideoItems by querying a player endpoint. canResolve and
 * videoId share one regex whose group 1 is the 11-character video id. resolve sends that id in a
 * JSON request, then parses the reply for the title and for the streamingData.formats entry with
 * the greatest height. It builds a VideoItem whose canonical URL is rebuilt from the id. resolve
 * reports each failure as a MediaItemResolverException, either rethrown as it is or wrapping
 * another exception.
 */
package com.zalremex.mediaplayer.mediaresolvers;

import com.zalremex.mediaplayer.MediaItemUriEntries;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediastore.VideoItem;
import com.zalremex.mediaplayer.online.OnlineDataFetcher;
import com.zalremex.mediaplayer.online.Response;
import com.zalremex.mediaplayer.utils.JsonUtils;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class YouTubeMediaResolver implements MediaItemResolver {

    private static final String YOUTUBE_TITLE = "YouTube";
    /**
     * Endpoint that fetchVideoApiData sends the request body to; the JSON reply is read for
     * videoDetails and streamingData.
     */
    private static final String VIDEO_INFO_URL = "https://youtubei.googleapis.com/youtubei/v1/player?key=YOUR_API_KEY";

    // Matches YouTube URLs, capturing the 11-character video id in group 1
    private static final String YOUTUBE_URL_REGEX = "https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*?[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*";
    /**
     * JSON template whose single %s is replaced by the video id in requestBody.
     */
    private static final String REQUEST_BODY = "{\n" +
            "   \"context\": {\n" +
            "      \"client\": {\n" +
            "         \"hl\": \"en\",\n" +
            "         \"clientName\": \"WEB\",\n" +
            "         \"clientVersion\": \"2.20210721.00.00\"\n" +
            "       }\n" +
            "    },\n" +
            "   \"videoId\": \"%s\"\n" +
            "}";

    /**
     * Compiled once per instance and shared by canResolve and videoId, so any URL accepted here
     * also yields an id; CASE_INSENSITIVE lets upper-case hosts match.
     */
    private final Pattern youtubeRegex = Pattern.compile(YOUTUBE_URL_REGEX, Pattern.CASE_INSENSITIVE);
    private final OnlineDataFetcher onlineDataFetcher;

    public YouTubeMediaResolver(OnlineDataFetcher onlineDataFetcher) {
        this.onlineDataFetcher = onlineDataFetcher;
    }

    @Override
    public boolean canResolve(String locationString) {
        // Uses find rather than matches, so a YouTube link embedded in longer text is also
        // accepted.
        Matcher matcher = youtubeRegex.matcher(locationString);
        return matcher.find();
    }

    @Override
    public MediaItem resolve(String sourceUrl, String mediaLocationUrl) throws MediaItemResolverException {
        try {
            return fetchAndBuildVideoInfo(sourceUrl);
        } catch (MediaItemResolverException e) {
            // Resolver exceptions pass through unchanged to keep their specific messages; JSON,
            // network or null-pointer errors are wrapped with a generic one.
            throw e;
        } catch (Exception e) {
            throw new MediaItemResolverException("Error playing the YouTube video", e);
        }
    }

    private MediaItem fetchAndBuildVideoInfo(String sourceUrl) throws Exception {
        String mediaJson = fetchVideoApiData(videoId(sourceUrl));
        YouTubeVideoInfo youTubeVideoInfo = buildVideoInfo(mediaJson);
        LogUtils.debug("YouTubeMediaResolver.fetchAndBuildVideoInfo, stream url = " + youTubeVideoInfo.streamUrl());

        String title = youTubeVideoInfo.title();
        String mediaLocationUrl = youTubeVideoInfo.streamUrl();
        // The title doubles as the viewing-mode path and is null if extractTitle failed.
        String viewingModePath = title;
        return new VideoItem(new MediaItemUriEntries(sourceUrl, canonicalUrlFromSourceUrl(sourceUrl), mediaLocationUrl),
                youTubeVideoInfo.mimeType(),
                title, "(No album)", "(No artist)", viewingModePath);
    }

    private YouTubeVideoInfo buildVideoInfo(String mediaJson) throws Exception {
        JSONObject videoInfoJson = new JSONObject(mediaJson);
        String title = extractTitle(videoInfoJson);
        return videoInfo(videoInfoJson, title);
    }

    private YouTubeVideoInfo videoInfo(JSONObject videoInfoJson, String title) throws Exception {
        JSONObject focalFormatJson = chooseBestFormat(videoInfoJson);
        String streamUrl = focalFormatJson.getString("url");
        String mimeType = extractMimeType(JsonUtils.value("mimeType", "", focalFormatJson));
        return new YouTubeVideoInfo(streamUrl, mimeType, title);
    }

    /**
     * Keeps the format with the greatest height and skips entries without one; strict > keeps the
     * first of equal heights, so heights 360, 720, 720 pick index 1. If no entry has a height it
     * returns null and the getString call in videoInfo fails, which resolve wraps.
     */
    private JSONObject chooseBestFormat(JSONObject videoInfoJson) throws Exception {
        JSONObject streamingDataJson = videoInfoJson.getJSONObject("streamingData");
        JSONArray formatsJsonArray = streamingDataJson.getJSONArray("formats");
        JSONObject focalFormatJson = null;
        int focalHeight = 0;

        for (int i = 0; i < formatsJsonArray.length(); i++) {
            JSONObject format = formatsJsonArray.getJSONObject(i);
            if (format.has("height")) {
                int height = format.getInt("height");
                if (height > focalHeight) {
                    focalHeight = height;
                    focalFormatJson = format;
                }
            }
        }

        return focalFormatJson;
    }

    /**
     * A missing title is logged and yields null instead of failing the whole resolve.
     */
    private String extractTitle(JSONObject videoInfoJson) {
        try {
            return videoInfoJson.getJSONObject("videoDetails").getString("title");
        } catch (Exception e) {
            LogUtils.error("Error finding the YouTube title", e);
            return null;
        }
    }

    /**
     * Keeps only the part before the first semicolon, so video/mp4; codecs=avc1 becomes video/mp4;
     * blank input or a string of only semicolons falls back to video/mp4.
     */
    private String extractMimeType(String mimeType) {
        if (StringUtils.isBlank(mimeType)) {
            return "video/mp4";
        }

        String[] split = mimeType.split(";");
        if (split.length == 0) {
            return "video/mp4";
        }

        return split[0];
    }

    private String fetchVideoApiData(String videoId) {
        Response response = onlineDataFetcher.sendRequest(VIDEO_INFO_URL, requestBody(videoId));
        // An unsuccessful response throws a resolver exception, which resolve rethrows as it is,
        // so the connection hint reaches the caller.
        if (!response.wasSuccessful()) {
            response.exception().printStackTrace();
            throw new MediaItemResolverException("Error playing the YouTube video. Check your connection to the Internet.");
        }

        return response.data();
    }

    /**
     * Ids from videoId contain only letters, digits, underscores and hyphens, so they go into the
     * JSON string without escaping.
     */
    public static String requestBody(String videoId) {
        return String.format(REQUEST_BODY, videoId);
    }

    private String canonicalUrlFromSourceUrl(String sourceUrl) {
        return YouTubeResolverUtils.canonicalUrl(videoId(sourceUrl));
    }

    private String videoId(String sourceUrl) {
        Matcher matcher = youtubeRegex.matcher(sourceUrl);
        boolean matchFound = matcher.find();
        if (!matchFound) {
            throw new MediaItemResolverException("Invalid YouTube URL passed to the resolver: '" + sourceUrl + "'");
        }

        return matcher.group(1);
    }

    /**
     * Returns the same YouTube name, logo and type whatever URLs are passed in.
     */
    @Override
    public MediaItemSourceInfo sourceInfo(String url, String mediaLocationUrl) {
        return new MediaItemSourceInfo(YOUTUBE_TITLE, R.drawable.ic_youtube_logo, MediaItemSourceType.YOUTUBE);
    }

}
