/*
 * Turns ReleaseNotes into views. For each release it inflates a release layout into the given
 * container, fills in the title, the HTML description and one row per change item, then sets up
 * that release's support section. The support section is shown only for the first release and
 * hidden for the rest, yet its text and buttons are set up for every release. The activity passed
 * in supplies the inflater, strings, app services and the target of both button actions, which
 * share a fixed source label.
 */
package com.zalremex.mediaplayer.whatsnew;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.apprating.AppRatingUtils;
import com.zalremex.mediaplayer.pro.licence.UpgradeToProUtils;
import com.zalremex.mediaplayer.ui.ViewUtils;

import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

public class WhatsNewRenderer {

    private static final String WHATS_NEW_SOURCE = "What's New";

    private LayoutInflater inflater;
    private Activity activity;

    public WhatsNewRenderer(Activity activity) {
        // The inflater is taken from the activity, so inflated views get the activity as their
        // context.
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }

    public void render(ReleaseNotes releaseNotes, ViewGroup releasesContainer) {
        // Only the first release shows the support-the-app section
        boolean hideSupportTheApp = false;
        for (Release release : releaseNotes.releases()) {
            ViewGroup releaseContainer = buildReleaseDetails(release, releasesContainer);
            buildSupportTheAppDetails(hideSupportTheApp, releaseContainer);
            // Worked with three releases: the flag is false for the first, so its section is
            // shown, then true for the second and third, so theirs are hidden.
            hideSupportTheApp = true;
        }
    }

    private ViewGroup buildReleaseDetails(Release release, ViewGroup releasesContainer) {
        // attachToRoot is false so the container's layout params still apply, and addView then
        // attaches the release, keeping releases in list order.
        ViewGroup releaseContainer = (ViewGroup) inflater.inflate(R.layout.layout_whatsnew_release, releasesContainer, false);
        releasesContainer.addView(releaseContainer);

        TextView titleTextView = releaseContainer.findViewById(R.id.whatsNewReleaseTitle);
        titleTextView.setText(release.title());

        TextView messageTextView = releaseContainer.findViewById(R.id.whatsNewReleaseDescription);
        // The text is set only for a non-blank description, and the view is hidden otherwise, so
        // an empty description leaves no gap.
        if (StringUtils.isNotBlank(release.description())) { ViewUtils.initHtmlTextView(messageTextView, release.description()); }
        ViewUtils.updateVisibility(messageTextView, StringUtils.isNotBlank(release.description()));

        ViewGroup whatsNewChangeItemsContainer = releaseContainer.findViewById(R.id.whatsNewReleaseChangeItemsContainer);
        buildChangeItems(release, whatsNewChangeItemsContainer);
        return releaseContainer;
    }

    private void buildSupportTheAppDetails(boolean hideSupportTheApp, ViewGroup releaseContainer) {
        // Hidden sections still get their text and listeners set below.
        ViewUtils.updateVisibility(releaseContainer.findViewById(R.id.whatsNewReleaseSupportTheAppContainer), !hideSupportTheApp);


        // The prompt comes from resources and has its app-name placeholders filled before HTML
        // rendering.
        String supportTheAppText = ViewUtils.variableSubstitutedString(activity.getString(R.string.supportTheAppPrompt), Collections.emptyMap());
        TextView supportTheAppTextView = releaseContainer.findViewById(R.id.whatsNewSupportTheAppMessage);
        ViewUtils.initHtmlTextView(supportTheAppTextView, supportTheAppText);


        Button rateApp = releaseContainer.findViewById(R.id.whatsNewRateTheApp);
        rateApp.setOnClickListener(new RateAppClickListener());

        Button upgradeToPro = releaseContainer.findViewById(R.id.whatsNewUpgradeToPro);
        upgradeToPro.setOnClickListener(new UpgradeToProClickListener());
        // The upgrade button shows only when the feature manager reports Pro as not enabled.
        ViewUtils.updateVisibility(upgradeToPro, !App.app(activity).featureManager().isProEnabled());
    }

    private void buildChangeItems(Release release, ViewGroup changeItemsContainer) {
        for (ChangeItem changeItem : release.changeItems()) {
            // One row for each change item in list order; an empty list leaves the container with
            // no rows.
            View changeItemView = inflater.inflate(R.layout.layout_whatsnew_change_item, changeItemsContainer, false);
            changeItemsContainer.addView(changeItemView);

            ImageView imageView = changeItemView.findViewById(R.id.whatsNewChangeItemIcon);
            imageView.setImageResource(changeItem.type().imageResourceId());

            TextView messageTextView = changeItemView.findViewById(R.id.whatsNewChangeItemDescription);
            ViewUtils.initHtmlTextView(messageTextView, changeItem.description());
        }

    }

    /**
     * An inner class, so it reads the renderer's activity when clicked and starts the upgrade flow
     * tagged with the fixed source label.
     */
    private class UpgradeToProClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            UpgradeToProUtils.startProUpgradeProcess(activity, false, WHATS_NEW_SOURCE);
        }
    }

    /**
     * Opens app rating tagged with the same source label as the upgrade button.
     */
    private class RateAppClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AppRatingUtils.rateApp(activity, WHATS_NEW_SOURCE);
        }
    }
}
