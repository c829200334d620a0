/*
 * Shows the About screen. It reads a raw text template, fills its placeholders, and renders the
 * result as HTML in the aboutContent text view. The placeholders cover the app version, the Pro
 * feature list, a Pro status message, the trial length and the runtime mode. The status message is
 * chosen from the feature manager first and then from the trial manager's state.
 */
package com.zalremex.mediaplayer.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.BaseAppActivity;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.RuntimeEnvironment;
import com.zalremex.mediaplayer.pro.trial.ProTrialManager;
import com.zalremex.smokyinklibrary.app.AppUtils;
import com.zalremex.smokyinklibrary.app.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class AboutActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        // The layout must contain aboutContent as a TextView, otherwise the cast fails when the
        // screen opens.
        ViewUtils.initHtmlTextView((TextView) findViewById(R.id.aboutContent), aboutText());
    }

    private String aboutText() {
        String aboutText = ResourceUtils.readTextFromResource(R.raw.about, this);
        Map<String, String> variables = new HashMap<String, String>();
        // Keys are the placeholder names the template is expected to contain, and each maps to the
        // text substituted there.
        variables.put("appFullVersion", AppUtils.getFullVersionInfo(this, getPackageName()));
        variables.put("proFeatures", getString(R.string.proFeatures));
        variables.put("proTrialEnabledMessage", proTrialEnabledMessage());
        // The trial length shown is a fixed 21 days and is not read from ProTrialManager, so it
        // must be kept in line with the real trial length by hand.
        variables.put("trialPeriodDays", Integer.toString(21));
        variables.put("runtimeMode", RuntimeEnvironment.runtimeModeDescription());
        return ViewUtils.variableSubstitutedString(aboutText, variables);
    }

    private String proTrialEnabledMessage() {
        // Pro being enabled wins over any trial state. Otherwise the message reflects a trial that
        // was never started, is active, or has expired.
        String message = "";
        if (app().featureManager().isProEnabled()) {
            message = String.format("You already have %s so all features are unlocked and ready to use.",
                    AppConstants.proAppName());
        } else {
            ProTrialManager proTrialManager = app().proTrialManager();
            if (proTrialManager.trialWasEverStarted()) {
                if (proTrialManager.isTrialEnabled()) {
                    // For example, with Pro off and a started, enabled trial with 5 days left, the
                    // message reads "...you have 5 day(s) left before the trial expires."
                    long trialDaysLeft = proTrialManager.trialDaysLeft();
                    message = String.format("The %s trial is active and you have %s day(s) left before the trial expires.",
                            AppConstants.proAppName(), trialDaysLeft);
                } else {
                    message = String.format("Unfortunately, the %s trial has expired. Upgrade to Pro to unlock all Pro features.",
                            AppConstants.proAppName());
                }
            } else {
                message = "You haven't started the Pro trial. Start it at any time from the app menu.";
            }
        }
        return message;
    }

    @Override
    protected String analyticsScreenName() {
        return "About";
    }
}
