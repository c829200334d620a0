/*
 * Sends engagement signals through LocalBroadcastManager, so they stay inside this app's process
 * and reach only receivers registered with it, such as UserEngagementWatcher. Also offers a helper
 * that marks an arguments Bundle with a flag.
 */
package com.zalremex.mediaplayer.playback;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.zalremex.smokyinklibrary.app.AppUtils;

public class UserEngagementUtils {

    public static final String TRIGGERS_USER_ENGAGEMENT = AppUtils.qualify("triggersUserEngagement");

    private static void signalUserEngagement(boolean userIsEngaged, Context context) {
        // Both public signal methods end here, differing only in the boolean carried by the
        // intent.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(UserEngagementIntent.createFilter(userIsEngaged));
    }

    public static void signalUserIsEngaged(Context context) {
        signalUserEngagement(true, context);
    }

    public static void signalUserIsNotEngaged(Context context) {
        signalUserEngagement(false, context);
    }

    public static void triggersUserEngagementArgument(Bundle argumentsBundle, boolean triggersUserEngagement) {
        // Only writes the flag under TRIGGERS_USER_ENGAGEMENT; it sends no broadcast.
        argumentsBundle.putBoolean(TRIGGERS_USER_ENGAGEMENT, triggersUserEngagement);
    }
}
