package com.zalremex.mediaplayer.search;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchUtils {

    /**
     * Splits the text on white space into lower-cased terms, so "  Lego   Ba " gives [lego, ba].
     * Null or blank text gives an empty list, never null.
     */
    public static List<String> extractSearchTerms(String text) {
        if (StringUtils.isBlank(text)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(StringUtils.split(text.toLowerCase())));
    }
}
