/*
 * Base for the analytics events here. Subclass constructors call parameter to fill a name-to-value
 * map, and the manager reads the name and a read-only view of that map.
 */
package com.zalremex.mediaplayer.analytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AnalyticsEvent {
    private final String eventName;
    private final Map<String, String> parameters = new HashMap<>();

    public AnalyticsEvent(String eventName) {
        this.eventName = eventName;
    }

    /**
     * A repeated key overwrites the earlier value.
     */
    protected void parameter(String key, String value) {
        parameters.put(key, value);
    }

    public String eventName() {
        return eventName;
    }

    public Map<String, String> parameters() {
        return Collections.unmodifiableMap(parameters);
    }
}
