/*
 * Presents a media time as three editable fields (hours, minutes and seconds) and converts between
 * their text and a millisecond count. Writing a time through timeMs(long) splits it with TimeUtils
 * and formats each part. Reading it back parses each field as a float, counting empty or
 * unparseable text as zero, and sums the parts. Each field carries a length filter and a
 * maximum-value filter, so typed input stays within that unit's range.
 */
package com.zalremex.mediaplayer.mediaplayer;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalremex.mediaplayer.DisplayUtils;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TimeUtils;

import java.text.DecimalFormat;

import org.apache.commons.lang3.math.NumberUtils;

public class MediaTimeControl extends LinearLayout {
    private EditText mediaTimeHours;
    private EditText mediaTimeMinutes;
    private EditText mediaTimeSeconds;
    /**
     * Seconds get their own formatter because they are formatted from a float and may carry a
     * fraction, while hours and minutes are whole numbers.
     */
    private DecimalFormat secondsFormatter = DisplayUtils.preciseSecondsEditFormatter();
    private DecimalFormat timeUnitFormatter = DisplayUtils.generalTimeUnitEditFormatter();

    /**
     * Every constructor chains here, so the layout is inflated and the fields are looked up
     * whichever constructor is used.
     */
    public MediaTimeControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public MediaTimeControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaTimeControl(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        View mediaTime = inflate(context, R.layout.layout_media_time, this);
        mediaTimeHours = (EditText) mediaTime.findViewById(R.id.mediaTimeHours);
        mediaTimeMinutes = (EditText) mediaTime.findViewById(R.id.mediaTimeMinutes);
        mediaTimeSeconds = (EditText) mediaTime.findViewById(R.id.mediaTimeSeconds);

        initTimeUnitTextValidation(mediaTimeHours, 99F, 2);
        initTimeUnitTextValidation(mediaTimeMinutes, 59F, 2);
        // Seconds allow four characters so that a value with a tenth, such as 59.9, passes the
        // length filter.
        initTimeUnitTextValidation(mediaTimeSeconds, 59.9F, 4);
    }

    private long calculateMediaTimeMs() {
        float hours = stringToNumber(mediaTimeHours.getText().toString());
        float minutes = stringToNumber(mediaTimeMinutes.getText().toString());
        float seconds = stringToNumber(mediaTimeSeconds.getText().toString());

        // Sums the parts in seconds, then scales to milliseconds and truncates: 1 h, 2 min and 3.5
        // s give (3600 + 120 + 3.5) * 1000 = 3723500.
        return (long)((hours * 3600 + minutes * 60 + seconds) * 1000);
    }

    private float stringToNumber(String val) {
        // Blank or non-numeric text becomes 0 instead of throwing, so a cleared field counts as
        // zero.
        return NumberUtils.toFloat(val, 0f);
    }

    public long timeMs() {
        return calculateMediaTimeMs();
    }

    public void timeMs(long timeMs) {
        mediaTimeHours.setText(formatForDisplay(TimeUtils.hoursFromMs(timeMs)));
        mediaTimeMinutes.setText(formatForDisplay(TimeUtils.minutesFromMs(timeMs)));
        mediaTimeSeconds.setText(formatSecondsForDisplay(TimeUtils.secondsFromMs(timeMs)));
    }

    /**
     * The length filter comes first in the array, so the maximum-value filter checks the text
     * after any trimming.
     */
    private void initTimeUnitTextValidation(EditText editText, float maximumTimeUnitValue, int maximumEditDigits) {
        InputFilter maxLengthFilter = new InputFilter.LengthFilter(maximumEditDigits);
        InputFilter maxTimeUnitFilter = new MaximumValueInputFilter(maximumTimeUnitValue);
        editText.setFilters(new InputFilter[] { maxLengthFilter, maxTimeUnitFilter });
    }

    private static class MaximumValueInputFilter implements InputFilter {
        private float maximum;

        public MaximumValueInputFilter(float maximum) {
            this.maximum = maximum;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Build the value the field would hold after this edit
                String newVal = dest.toString().substring(0, dstart) + source.toString().substring(start, end) + dest.toString().substring(dend);
                float input = NumberUtils.toFloat(newVal, 0f);
                // An empty result discards the inserted text, while null accepts the edit: minutes
                // holding "6" plus a typed "5" would be "65", above 59, so that key is dropped.
                if (input > maximum)
                    return "";
            } catch (Exception nfe) { }     // Do nothing
            return null;
        }
    }

    private String formatForDisplay(long val) {
        return timeUnitFormatter.format(val);
    }

    private String formatSecondsForDisplay(float seconds) {
        return secondsFormatter.format(seconds);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        mediaTimeHours.setEnabled(enabled);
        mediaTimeMinutes.setEnabled(enabled);
        mediaTimeSeconds.setEnabled(enabled);
    }
}
