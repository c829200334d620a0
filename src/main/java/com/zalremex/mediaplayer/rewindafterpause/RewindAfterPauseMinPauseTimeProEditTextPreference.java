/*
 * Edit-text setting for one rewind-after-pause time value; its gating, summary formatting and
 * upgrade prompt all come from the shared base class.
 */
package com.zalremex.mediaplayer.rewindafterpause;

import android.content.Context;
import android.util.AttributeSet;

public class RewindAfterPauseMinPauseTimeProEditTextPreference extends BaseRewindAfterPauseTimeProEditTextPreference {

    public RewindAfterPauseMinPauseTimeProEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
