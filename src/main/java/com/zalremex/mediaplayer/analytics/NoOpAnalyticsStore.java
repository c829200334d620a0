/*
 * AnalyticsStore whose initialise, sendEvent, startSession and endSession all return without doing
 * anything, so any event passed to it is discarded.
 */
package com.zalremex.mediaplayer.analytics;

import android.content.Context;

public class NoOpAnalyticsStore implements AnalyticsStore {

    @Override
    public void initialise() {

    }

    @Override
    public void sendEvent(AnalyticsEvent event) {

    }

    @Override
    public void startSession(Context context, AnalyticsSessionParameters sessionParameters) {

    }

    @Override
    public void endSession(Context context) {

    }
}
