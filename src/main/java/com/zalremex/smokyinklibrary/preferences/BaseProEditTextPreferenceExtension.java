/*
 * Edit-text preference base whose constructor asks the subclass's featureIsAvailable whether to
 * swap in the pro indicator widget layout.
 */
package com.zalremex.smokyinklibrary.preferences;

import android.content.Context;
import android.util.AttributeSet;

public abstract class BaseProEditTextPreferenceExtension extends EditTextPreferenceExtension implements ProPreference {

    public BaseProEditTextPreferenceExtension(Context context, AttributeSet attr) {
        super(context, attr);
        ProPreferenceUtils.initProIndicatorIcon(this, this);
    }
}
