/*
 * Annotation for list display that also knows whether it is the first one shown for its media
 * item, by comparing its own start position and id with a pair parsed from a single string.
 */
package com.zalremex.mediaplayer.annotations.ui;

import com.zalremex.mediaplayer.annotations.Annotation;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class AnnotationViewModel extends Annotation {

    private Long minStartingPositionMs = 0L;
    private Long minAnnotationId = 0L;

    public boolean isFirstAnnotationInMedia() {
        return ObjectUtils.equals(minStartingPositionMs, startPositionMs()) && ObjectUtils.equals(minAnnotationId, id());
    }

    /**
     * Parses "startMs_id"; for example "1500_7" gives 1500 and 7. A token that isn't a number
     * becomes 0, and input with fewer than two parts keeps the defaults of 0 and 0.
     */
    public void minStartPositionAndId(String minStartingPositionAndId) {
        String[] tokens = minStartingPositionAndId.split("_");
        if (tokens.length < 2) {
            return;
        }
        minStartingPositionMs = NumberUtils.toLong(tokens[0], 0);
        minAnnotationId = NumberUtils.toLong(tokens[1], 0);
    }
}
