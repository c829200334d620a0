/*
 * Classifies media as video, audio or unknown. It checks the MIME type first and uses the
 * file-name extension only when the MIME check gives no answer. The MIME lists are regular
 * expressions that the static block compiles once into anchored patterns. Each lookup checks video
 * before audio, so a type that matches both counts as video. Extension checks use libVLC's
 * extension sets against the lower-cased name.
 */
package com.zalremex.mediaplayer;

import com.zalremex.mediaplayer.mediaplayer.MediaType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.videolan.libvlc.util.Extensions;

public class MediaDetectionUtils {

    /**
     * Entries are regex source, not literal types: ".*" is a wildcard, dots match any character,
     * and "+" has to be escaped, as in the xspf entry.
     */
    private static final Set<String> VIDEO_MIME_TYPES = new HashSet<String>(Arrays.asList(
            "application/3gpp.*",
            "application/mp4",
            "application/mpeg.*",
            "application/sdp",
            "application/vnd.3gp.*",
            "application/vnd.apple.mpegurl",
            "application/vnd.dvd.*",
            "application/vnd.dolby.*",
            "application/vnd.rn-realmedia.*",
            "application/x-iso9660-image",
            "application/x-extension-mp4",
            "application/x-matroska",
            "application/x-mpegURL",
            "application/x-quicktimeplayer",
            "application/x-shockwave-flash",
            "application/xspf\\+xml",
            "video/.*"
    ));

    private static final Set<String> AUDIO_MIME_TYPES = new HashSet<String>(Arrays.asList(
            "audio/.*",
            "application/x-flac",
            "application/ogg",
            "application/x-ogg", // Non-standard mime-type
            "misc/ultravox"
    ));

    private static final Set<Pattern> VIDEO_MIME_TYPE_REGEXES = new HashSet<>();
    private static final Set<Pattern> AUDIO_MIME_TYPE_REGEXES = new HashSet<>();

    static {
        // Filled when the class loads, so every later lookup reuses the compiled patterns.
        for (String videoMimeType : VIDEO_MIME_TYPES) {
            VIDEO_MIME_TYPE_REGEXES.add(mediaRegexPattern(videoMimeType));
        }

        for (String audioMimeType : AUDIO_MIME_TYPES) {
            AUDIO_MIME_TYPE_REGEXES.add(mediaRegexPattern(audioMimeType));
        }
    }

    private static Pattern mediaRegexPattern(String mimeType) {
        // Anchoring with ^ and $ makes find() act as a whole-string match, so "video/.*" accepts
        // "video/mp4" but rejects "xvideo/mp4".
        return Pattern.compile("^" + mimeType + "$");
    }

    public static MediaType detectMediaType(String mediaFileName, String mimeType) {
        MediaType mimeTypeDetectedMediaType = detectMediaTypeByMimeType(mimeType);

        if(mimeTypeDetectedMediaType != MediaType.UNKNOWN) {
            return mimeTypeDetectedMediaType;
        }

        // Reached when the MIME type is null or matches neither list.
        return detectMediaTypeByExtension(mediaFileName);
    }

    private static MediaType detectMediaTypeByExtension(String mediaFileName) {
        if (mediaFileName == null) {
            return MediaType.UNKNOWN;
        }

        // Locale.ROOT keeps lower-casing the same on every device, which avoids locale rules such
        // as the Turkish dotless i.
        String fileName = mediaFileName.toLowerCase(Locale.ROOT);

        if(mediaExtensionMatches(Extensions.VIDEO, fileName)) {
            return MediaType.VIDEO;
        }

        if(mediaExtensionMatches(Extensions.AUDIO, fileName)) {
            return MediaType.AUDIO;
        }

        return MediaType.UNKNOWN;
    }

    private static boolean mediaExtensionMatches(Set<String> mediaExtensions, String fileName) {
        for (String extension : mediaExtensions) {
            // A plain suffix test, and the first matching entry ends the loop.
            if (fileName.endsWith(extension)) {
                return true;
            }
        }

        return false;
    }

    private static MediaType detectMediaTypeByMimeType(String mimeType) {
        if (mediaMimeTypeMatches(VIDEO_MIME_TYPE_REGEXES, mimeType)) {
            return MediaType.VIDEO;
        }

        if (mediaMimeTypeMatches(AUDIO_MIME_TYPE_REGEXES, mimeType)) {
            return MediaType.AUDIO;
        }

        return MediaType.UNKNOWN;
    }

    private static boolean mediaMimeTypeMatches(Set<Pattern> mediaMimeTypes, String mimeType) {
        // A null MIME type counts as no match, so detection falls through to the extension check.
        if(mimeType == null) {
            return false;
        }

        for (Pattern streamMimeType : mediaMimeTypes) {
            if (  streamMimeType.matcher(mimeType).find() ) {
                return true;
            }
        }

        return false;
    }
}
