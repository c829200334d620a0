/*
 * Builds and recognises notification bar control preference keys, which are a fixed prefix
 * followed by the control's number.
 */
package com.zalremex.mediaplayer.service;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class NotificationBarControlsUtils {

    private static Pattern CONTROL_PREFIX_REGEX = Pattern.compile("notificationBarControlsAction" + "[0-9]+");

    public static String notificationBarControlId(int controlId) {
        return "notificationBarControlsAction" + controlId;
    }

    public static boolean isNotificationBarControlPref(String prefKey) {
        // Null, empty and whitespace-only keys are rejected before matching.
        if (StringUtils.isBlank(prefKey)) {
            return false;
        }
        // matches() needs the whole key to fit: "notificationBarControlsAction12" passes, while
        // the bare prefix or "notificationBarControlsAction3x" fails.
        return CONTROL_PREFIX_REGEX.matcher(prefKey).matches();
    }
}
