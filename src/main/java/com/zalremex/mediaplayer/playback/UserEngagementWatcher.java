/*
 * Pauses one player while the user is engaged and resumes it afterwards, driven by local
 * broadcasts of the engagement intent. initialise must be called to register the receiver before
 * any signal has effect, and cleanup unregisters it. A flag remembers whether this watcher's pause
 * stopped actual playback, so playback the user had already paused is not resumed.
 */
package com.zalremex.mediaplayer.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerActionSource;

public class UserEngagementWatcher {

    private final UserEngagementBroadcastReceiver userEngagementBroadcastReceiver = new UserEngagementBroadcastReceiver();

    /**
     * Example: while playing, an engaged signal sets this true and pauses; the not-engaged signal
     * then plays and clears it. If already paused, engaged leaves it false, so the later signal
     * does not resume.
     */
    private boolean mediaPlayerWasPausedForEngagement = false;
    private final Context context;
    private final MediaPlayer mediaPlayer;

    public UserEngagementWatcher(MediaPlayer mediaPlayer, Context context) {
        this.mediaPlayer = mediaPlayer;
        this.context = context;
    }

    public void initialise() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.registerReceiver(userEngagementBroadcastReceiver, new IntentFilter(UserEngagementIntent.USER_ENGAGEMENT_FILTER));
    }


    public void cleanup() {
        if (userEngagementBroadcastReceiver != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            localBroadcastManager.unregisterReceiver(userEngagementBroadcastReceiver);
        }
    }

    private class UserEngagementBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without the extra counts as not engaged.
            boolean userIsEngaged = intent.getBooleanExtra(UserEngagementIntent.USER_IS_ENGAGED_EXTRA, false);

            if (userIsEngaged) {
                handleUserEngaged();
            } else {
                handleUserNotEngaged();
            }
        }

        private void handleUserNotEngaged() {
            // A not-engaged signal with no earlier pause by this watcher leaves the player alone.
            if (mediaPlayerWasPausedForEngagement) {
                mediaPlayer.play(MediaPlayerActionSource.APP);
            }

            mediaPlayerWasPausedForEngagement = false;
        }

        private void handleUserEngaged() {
            // Whether the player was playing is recorded before pausing. A second engaged signal
            // while paused keeps the earlier record, so playback is still resumed.
            mediaPlayerWasPausedForEngagement = mediaPlayerWasPausedForEngagement || mediaPlayer.isPlaying();
            mediaPlayer.pause(MediaPlayerActionSource.APP);
        }
    }
}
