/*
 * List preference that shows the selected entry's label as its summary, refreshes it when a change
 * is accepted, and lets the title wrap over up to three lines.
 */
package com.zalremex.smokyinklibrary.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ListPreferenceExtension extends ListPreference {

    private final SummaryChangeListener summaryChangeListener = new SummaryChangeListener();

    public ListPreferenceExtension(Context context, AttributeSet attr) {
        super(context, attr);
        setOnPreferenceChangeListener(summaryChangeListener);
    }

    @Override
    public CharSequence getSummary() {
        // getEntry maps the stored value to its display label, so with no matching value the
        // summary is null.
        return getEntry();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        final TextView titleText = (TextView) view.findViewById(android.R.id.title);
        // The cast requires a TextView with android.R.id.title in the bound layout.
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
