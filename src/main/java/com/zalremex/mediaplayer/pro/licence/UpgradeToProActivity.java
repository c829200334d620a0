package com.zalremex.mediaplayer.pro.licence;

import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.ui.ViewUtils;
import com.zalremex.smokyinklibrary.pro.licence.BaseUpgradeToProActivity;

/**
 * The upgrade screen: its buy button opens the store page of the Pro licence app.
 */
public class UpgradeToProActivity extends BaseUpgradeToProActivity {

    @Override
    protected String targetAppPackageName() {
        return AppConstants.proAppPackageName();
    }

    /**
     * The app's own description, followed by the list of Pro features as a new HTML paragraph.
     */
    @Override
    protected String upgradeDescription() {
        return ViewUtils.variableSubstitutedString(getString(R.string.upgradeToProDescription) + "<p>" + getString(R.string.proFeatures), null);
    }
}
