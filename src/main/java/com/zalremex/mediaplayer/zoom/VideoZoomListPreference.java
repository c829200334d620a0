/*
 * A list preference for the video zoom mode that locks itself when the feature manager reports
 * zoom as unsupported. In that case it shows a fixed summary, reports the disabled mode's string
 * as its value and reports itself as not enabled. Otherwise every call goes to the parent
 * preference.
 */
package com.zalremex.mediaplayer.zoom;

import android.content.Context;
import android.util.AttributeSet;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.R;
import com.zalremex.smokyinklibrary.preferences.ListPreferenceExtension;

public class VideoZoomListPreference extends ListPreferenceExtension {
    public VideoZoomListPreference(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public CharSequence getSummary() {
        if (!zoomFeaturesAreSupported()) {
            return "Disabled (only available on Android 5+ devices)";
        } else {
            return super.getSummary();
        }
    }

    @Override
    public String getValue() {
        if (!zoomFeaturesAreSupported()) {
            // This string matches ZoomMode.DISABLED's resource, so ZoomMode.findByPrefValue maps
            // the reported value to DISABLED.
            return getContext().getString(R.string.videoZoomModeDisabled);
        } else {
            return super.getValue();
        }
    }

    @Override
    public boolean isEnabled() {
        if (!zoomFeaturesAreSupported()) {
            return false;
        } else {
            return super.isEnabled();
        }
    }

    private boolean zoomFeaturesAreSupported() {
        // Looked up on every call, so all three overrides use the feature manager's current
        // answer.
        return App.app(getContext()).featureManager().zoomFeaturesAreSupported();
    }
}
