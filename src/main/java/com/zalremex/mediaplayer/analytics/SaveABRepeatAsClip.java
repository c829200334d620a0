/*
 * Parameterless event marking that an A-B repeat was saved as a clip.
 */
package com.zalremex.mediaplayer.analytics;

public class SaveABRepeatAsClip extends AnalyticsEvent {

    public SaveABRepeatAsClip() {
        super("SaveABRepeatAsClip");
    }
}
