/*
 * Settings header for the narrated menu controls; clicking it opens the matching help topic, and
 * its three constructors pass straight through to Preference.
 */
package com.zalremex.mediaplayer.externalcontrols;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.zalremex.mediaplayer.help.HelpUtils;

public class ExternalMediaControlsHeaderPreference extends Preference {

    public ExternalMediaControlsHeaderPreference(Context context, AttributeSet attrs,
                                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExternalMediaControlsHeaderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExternalMediaControlsHeaderPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        // Opening help needs an Activity, so a click from any other kind of context does nothing.
        if (getContext() instanceof Activity) {
            HelpUtils.openTargetHelp((Activity) getContext(), "using-narrated-menu-controls", "NarratedControlsMenuSettings");
        }
    }
}
