/*
 * Edit-text preference that always reports its stored text as the summary, refreshes the summary
 * when a change is accepted, and lets the title wrap over up to three lines.
 */
package com.zalremex.smokyinklibrary.preferences;

import android.content.Context;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class EditTextPreferenceExtension extends EditTextPreference {
    private final SummaryChangeListener summaryChangeListener = new SummaryChangeListener();

    public EditTextPreferenceExtension(Context context, AttributeSet attr) {
        super(context, attr);
        // This takes the preference's single change-listener slot, so a caller that sets its own
        // listener replaces the summary refresh.
        setOnPreferenceChangeListener(summaryChangeListener);
        // Selecting all on focus lets the user overwrite the current value in one edit.
        getEditText().setSelectAllOnFocus(true);
    }

    @Override
    public CharSequence getSummary() {
        // Returns getText, so an unset value gives a null summary rather than any summary given in
        // XML.
        return getText();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        final TextView titleText = (TextView) view.findViewById(android.R.id.title);
        // The cast requires the bound layout to hold a TextView with android.R.id.title.
        titleText.setSingleLine(false);
        titleText.setMaxLines(3);
    }

    private final class SummaryChangeListener implements OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            preference.setSummary(getSummary());
            // Returning true accepts the change so it gets stored.
            return true;
        }
    }
}
