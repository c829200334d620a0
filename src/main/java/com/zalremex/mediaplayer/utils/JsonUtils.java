package com.zalremex.mediaplayer.utils;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * Returns defaultValue for a missing key and for any exception, including a null object.
     */
    public static String value(String key, String defaultValue, JSONObject object) {
        try {
            if (object.has(key)) {
                return object.getString(key);
            }
        } catch (Exception e) {
            //Not worried about the exception, will just return default value
        }
        return defaultValue;
    }
}
