/*
 * Parses a URL's query string into a map that keeps key order and maps each decoded key to all of
 * its decoded values.
 */
package com.zalremex.mediaplayer.mediaresolvers;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.Charsets;

public class UrlUtils {

    public static Map<String, List<String>> splitQuery(URL url) throws UnsupportedEncodingException {
        Map<String, List<String>> query_pairs = new LinkedHashMap<>();
        String query = url.getQuery();
        // The URL must carry a query, since getQuery returns null when there is none.
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            // When there is no '=' (idx -1) or the pair starts with one (idx 0), the whole pair
            // becomes the key without decoding. For example, "flag" maps to flag -> [null].
            String key = idx > 0 ? URLDecoder.decode(pair.substring(0, idx), Charsets.UTF_8.name()) : pair;
            if (!query_pairs.containsKey(key)) {
                query_pairs.put(key, new LinkedList<String>());
            }
            // The value is null when there is no '=' or nothing follows it, so "a=" and "a" both
            // add null. Repeated keys keep every value in order, for example "a=1&a=2" gives a ->
            // [1, 2].
            String value = idx > 0 && pair.length() > idx + 1 ? URLDecoder.decode(pair.substring(idx + 1), Charsets.UTF_8.name()) : null;
            query_pairs.get(key).add(value);
        }
        return query_pairs;
    }
}
