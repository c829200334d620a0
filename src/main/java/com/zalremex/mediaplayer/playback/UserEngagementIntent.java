/*
 * Broadcast intent whose action is the qualified user-engagement name, carrying a boolean extra
 * that says whether the user is engaged.
 */
package com.zalremex.mediaplayer.playback;

import android.content.Intent;

import com.zalremex.smokyinklibrary.app.AppUtils;

public class UserEngagementIntent extends Intent {

    public static final String USER_ENGAGEMENT_FILTER = AppUtils.qualify("userEngagement");
    public static final String USER_IS_ENGAGED_EXTRA = AppUtils.qualify("userIsEngaged");

    /**
     * Despite its name, returns the intent to broadcast, not an IntentFilter; receivers match on
     * the action set by the constructor.
     */
    public static Intent createFilter(boolean userIsEngaged) {
        UserEngagementIntent userEngagementIntent = new UserEngagementIntent();
        userEngagementIntent.putExtra(USER_IS_ENGAGED_EXTRA, userIsEngaged);
        return userEngagementIntent;
    }

    public UserEngagementIntent() {
        super(USER_ENGAGEMENT_FILTER);
    }
}
