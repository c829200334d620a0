/*
 * Upgrade prompt screen that shows optional feature-specific text from the launching intent,
 * followed by a general upgrade description. The view handlers upgradeFeature and upgradeLater and
 * the back key all set RESULT_OK before finishing, so a caller that used startActivityForResult
 * gets the same result whichever way the user leaves.
 */
package com.zalremex.smokyinklibrary.pro.licence;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zalremex.smokyinklibrary.R;
import com.zalremex.smokyinklibrary.android.AndroidUtils;
import com.zalremex.smokyinklibrary.android.IntentUtils;
import com.zalremex.smokyinklibrary.app.AppUtils;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseUpgradeToProActivity extends AppCompatActivity {

    /**
     * Extra keys qualified by AppUtils.qualify; ProLicenceUtils puts both into the launching
     * intent.
     */
    public final static String FEATURE_INFO_EXTRA = AppUtils.qualify("additionalInfo");
    public final static String SOURCE_EXTRA = AppUtils.qualify("source");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_licence_upgrade);
        ((TextView) findViewById(R.id.upgradeDescription)).setText(Html.fromHtml(fullUpgradeDescription()));
    }

    private String fullUpgradeDescription() {
        StringBuilder message = new StringBuilder();
        String featureInfo = IntentUtils.extraString(FEATURE_INFO_EXTRA, getIntent());
        // Null or blank feature info is skipped; otherwise a <p> tag separates it from the general
        // description.
        if(StringUtils.isNotBlank(featureInfo)) {
            message.append(featureInfo);
            message.append("<p>");
        }
        message.append(upgradeDescription());
        return message.toString();
    }

    /**
     * Subclasses may override this with app-specific text, which is rendered as HTML.
     */
    protected String upgradeDescription() {
        return "Upgrade to Pro to remove ads and support future development.";
    }

    public void upgradeFeature(View view) {
        AndroidUtils.openGooglePlayStore(this, targetAppPackageName());
        finishAndNotifyCaller();
    }

    protected abstract String targetAppPackageName();

    protected String source() {
        // Supplies NA as the default value for the source extra.
        return IntentUtils.extraString(SOURCE_EXTRA, "NA", getIntent());
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so it reaches the caller.
        notifyCaller();
        super.onBackPressed();
    }

    protected void finishAndNotifyCaller() {
        notifyCaller();
        finish();
    }

    private void notifyCaller() {
        setResult(RESULT_OK);
    }

    public void upgradeLater(View view) {
        finishAndNotifyCaller();
    }
}
