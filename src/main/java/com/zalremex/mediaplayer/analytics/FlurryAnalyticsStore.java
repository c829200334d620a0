/*
 * Routes the app's analytics calls to the Flurry SDK: initialise configures and builds the agent
 * with the runtime API key and logging settings, then events are logged by name with parameters,
 * and sessions are opened and closed per Context. Opening a session also tags it with the user's
 * premium flag.
 */
package com.zalremex.mediaplayer.analytics;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.zalremex.mediaplayer.RuntimeEnvironment;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.util.concurrent.TimeUnit;

public class FlurryAnalyticsStore implements AnalyticsStore {

    private final Context context;

    public FlurryAnalyticsStore(Context context) {
        this.context = context;
    }

    @Override
    public void initialise() {
        LogUtils.debug("Initialising Flurry");
        new FlurryAgent.Builder()
                .withListener(new DefaultFlurryListener())
                .withLogEnabled(RuntimeEnvironment.loggingEnabled())
                .withLogLevel(Log.VERBOSE)
                .withContinueSessionMillis(TimeUnit.SECONDS.toMillis(10))
                .withCaptureUncaughtExceptions(false)
                .build(context, RuntimeEnvironment.analyticsApiKey());
        FlurryAgent.setReportLocation(false);
    }

    @Override
    public void sendEvent(AnalyticsEvent event) {
        logRequest("Sending event");
        FlurryAgent.logEvent(event.eventName(), event.parameters());
    }

    @Override
    public void startSession(Context context, AnalyticsSessionParameters parameters) {
        logRequest("Starting session");
        FlurryAgent.onStartSession(context);
        FlurryAgent.addSessionProperty(AnalyticsUtils.analyticsGroup("Session", "PremiumUser"),
                AnalyticsUtils.analyticsBoolean(parameters.isPremiumUser()));
    }

    @Override
    public void endSession(Context context) {
        logRequest("Ending session");
        FlurryAgent.onEndSession(context);
    }

    private void logRequest(String message) {
        LogUtils.debug("Flurry: " + message);
    }

    /**
     * Its only callback ignores session start.
     */
    private final class DefaultFlurryListener implements FlurryAgentListener {

        @Override
        public void onSessionStarted() {
            //do nothing
        }
    }
}
