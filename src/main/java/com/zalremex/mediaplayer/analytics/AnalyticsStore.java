/*
 * Analytics back end: initialised when installed, then given session starts, session ends and
 * events.
 */
package com.zalremex.mediaplayer.analytics;

import android.content.Context;

public interface AnalyticsStore {
    void initialise();

    void startSession(Context context, AnalyticsSessionParameters sessionParameters);

    void sendEvent(AnalyticsEvent event);

    void endSession(Context context);
}
