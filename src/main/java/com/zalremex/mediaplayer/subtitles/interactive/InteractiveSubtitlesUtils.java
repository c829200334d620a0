/*
 * Strips HTML markup from subtitle text, turning newlines into <br> first so fromHtml keeps the
 * line breaks rather than collapsing them as whitespace.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import android.text.Html;

public class InteractiveSubtitlesUtils {

    public static final String SUBRIP_EXTENSION = "srt";

    public static String removeSubtitleHtmlFormatting(String formattedSubtitleText) {
        return Html.fromHtml(formattedSubtitleText.replace("\n", "<br>")).toString();
    }
}
