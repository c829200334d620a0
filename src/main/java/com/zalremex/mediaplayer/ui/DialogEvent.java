/*
 * Passed to dialog listeners to identify a dialog by its tag and expose its arguments bundle,
 * including the recorded DialogAction.
 */
package com.zalremex.mediaplayer.ui;

import android.os.Bundle;

import org.apache.commons.lang3.StringUtils;

public class DialogEvent {

    private final String tag;
    private final Bundle arguments;

    public DialogEvent(String tag, Bundle arguments) {
        // A null tag becomes an empty string, so listeners can compare tags without null checks.
        this.tag = StringUtils.defaultString(tag);
        this.arguments = arguments;
    }

    public String tag() {
        return tag;
    }

    public Bundle arguments() {
        // This is the dialog's own bundle, not a copy taken at event time, so it reflects later
        // changes.
        return arguments;
    }
}
