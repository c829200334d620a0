/*
 * Starts and stops PlaybackService for callers that hold a Context, each time with an explicit
 * intent to that service.
 */
package com.zalremex.mediaplayer.service;

import android.content.Context;
import android.content.Intent;

import com.zalremex.smokyinklibrary.app.LogUtils;

public class PlaybackServiceManager {

    private final Context context;

    public PlaybackServiceManager(Context context) {
        this.context = context;
    }

    public void startService() {
        LogUtils.debug("Starting service");
        Intent serviceIntent = new Intent(context, PlaybackService.class);
        serviceIntent.setAction(PlaybackService.ACTION_START_SERVICE);
        // ACTION_START_SERVICE makes the service go into the foreground with the main
        // notification.
        context.startService(serviceIntent);
    }

    public void stopService() {
        LogUtils.debug("Stopping service");
        Intent serviceIntent = new Intent(context, PlaybackService.class);
        serviceIntent.setAction(PlaybackService.ACTION_CANCEL);
        // stopService does not deliver this intent to onStartCommand; the service ends its session
        // in onDestroy.
        context.stopService(serviceIntent);
    }
}
