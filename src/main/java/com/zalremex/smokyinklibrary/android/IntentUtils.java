/*
 * Reads typed extras from an Intent with caller-supplied fallbacks, so a null Intent or one
 * without an extras bundle yields the default instead of failing.
 */
package com.zalremex.smokyinklibrary.android;

import android.content.Intent;
import android.os.Bundle;

public class IntentUtils {

    public static boolean extraBoolean(String extraName, boolean defaultValue, Intent intent){
        if(!intentIsValid(intent))
            return defaultValue;
        Bundle extras = intent.getExtras();
        return extras.getBoolean(extraName, defaultValue);
    }

    /**
     * Null is the fallback here, so callers get null when the extra is absent.
     */
    public static String extraString(String extraName, Intent intent) {
        return extraString(extraName, null, intent);
    }

    public static String extraString(String extraName, String defaultValue, Intent intent) {
        if(!intentIsValid(intent))
            return defaultValue;
        Bundle extras = intent.getExtras();
        String extra = extras.getString(extraName);
        // A missing key, or a value stored under the key with another type, leaves extra null, so
        // the default is returned.
        if(extra == null) return defaultValue;
        return extra;
    }

    private static boolean intentIsValid(Intent intent){
        return intent != null && intent.getExtras() != null;
    }
}
