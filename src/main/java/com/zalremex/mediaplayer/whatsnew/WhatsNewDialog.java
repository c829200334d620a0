/*
 * A dialog fragment that shows release notes. createDialog inflates the dialog layout and builds a
 * ReleaseNotes object from hard-coded text. It then hands the notes and the layout's releases
 * container to WhatsNewRenderer, which adds one view for each release. The renderer keeps list
 * order and shows the support section only on the first release, so the order of the build calls
 * decides what appears at the top. Titles are plain text, while descriptions and change item text
 * are rendered as HTML, so they use tags and escaped ampersands.
 */
package com.zalremex.mediaplayer.whatsnew;

import static com.zalremex.mediaplayer.whatsnew.ChangeItemType.FIXED;
import static com.zalremex.mediaplayer.whatsnew.ChangeItemType.IMPROVEMENT;
import static com.zalremex.mediaplayer.whatsnew.ChangeItemType.NEW;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.ui.BaseDialogFragment;

public class WhatsNewDialog extends BaseDialogFragment {

    /**
     * Tag passed to showDialogSafely along with the fragment.
     */
    private static final String WHATS_NEW_DIALOG_TAG = "whatsNewDialogTag";
    /**
     * Goes between paragraphs inside HTML text; two line breaks leave a blank line.
     */
    private static final String PAR = "<br><br>";

    /**
     * Appended to change item text. It shows in bold because that text goes through HTML.
     */
    public static final String PRO_ONLY = "<strong>(Pro Only)</strong>";

    /**
     * Creates a new fragment on each call, and showing it is left to AndroidUtils.showDialogSafely
     * together with the tag.
     */
    public static void open(Context context) {
        WhatsNewDialog dialogFragment = new WhatsNewDialog();
        AndroidUtils.showDialogSafely(dialogFragment, WHATS_NEW_DIALOG_TAG, context);
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        View viewForDialog = buildView();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The title joins fixed text with the hard-coded app name.
        builder.setTitle("What's New in " + "Timeshift");
        builder.setView(viewForDialog);
        // A null listener means the button only closes the dialog.
        builder.setPositiveButton("Close", null);

        return builder.create();
    }


    private View buildView() {
        // The release views are added into this inflated layout, so the returned root already
        // holds all of them.
        ViewGroup inflatedView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.layout_whatsnew_dialog, null); // null because we don't want to attach to a parent view yet

        ViewGroup releasesContainer = inflatedView.findViewById(R.id.whatsNewReleasesContainer);

        ReleaseNotes releaseNotes = buildReleaseNotes();

        // The activity serves the renderer as its inflater source, string lookup and the target of
        // the support buttons.
        new WhatsNewRenderer(getActivity()).render(releaseNotes, releasesContainer);

        return inflatedView;
    }

    /**
     * Call order sets display order: the first call's release appears at the top and is the only
     * one that gets the support section.
     */
    private ReleaseNotes buildReleaseNotes() {
        ReleaseNotes releaseNotes = new ReleaseNotes();

        buildRelease76(releaseNotes);
        buildRelease75(releaseNotes);
        buildRelease74(releaseNotes);
        buildRelease47(releaseNotes);
        buildRelease46(releaseNotes);
        return releaseNotes;
    }

    private void buildRelease76(ReleaseNotes releaseNotes) {
        // Every %1$s refers to the first argument, so one argument fills each copy of the app
        // name. Worked: the description has four %1$s, and all four become the same hard-coded
        // name.
        Release release = Release.create(String.format("%1$s Free", "Timeshift"),
                String.format("%1$s is now completely free and all features have been unlocked." +
                        PAR + "This gives everyone access to all features and makes it easier to maintain the app on the Play Store." +
                        PAR + "Starting with this version, the Pro inapp purchase is no longer required to access Pro features, so is no longer available for new purchases." +
                        PAR + "For older versions of %1$s, existing Pro inapp purchases bought in the past will still work." +
                        PAR + "Thank you very much to everyone who supported the app in the past by upgrading to Pro :)" +
                        PAR + "See %1$s Free at the bottom of the About page under Settings for more information.", "Timeshift"));
        release.addChangeItem(ChangeItem.create(NEW, "All features have been unlocked and are now free, including all settings, AB repeat features, unlimited clips and switching themes"));
        release.addChangeItem(ChangeItem.create(NEW, String.format("The Pro inapp purchase is disabled for new purchases; existing purchases will still work on older versions of %1$s", "Timeshift")));
        release.addChangeItem(ChangeItem.create(NEW, "Request permissions to display notifications for background playback on Android 13+"));
        // IMPROVEMENT also covers a removal, because the type only chooses the icon.
        release.addChangeItem(ChangeItem.create(IMPROVEMENT, "Removed the broken Discover page because it's too difficult to maintain access to the online services it used"));
        releaseNotes.add(release);
    }

    private void buildRelease75(ReleaseNotes releaseNotes) {
        // The one-argument create stores an empty description, so this release shows a title and
        // change items only.
        Release release = Release.create("AB Repeat Improvements & Adjust Volume using Gestures");
        release.addChangeItem(ChangeItem.create(NEW, "Change the volume using swipe or double tap gestures"));
        // Text inside <em> is shown in italics after Html.fromHtml.
        release.addChangeItem(ChangeItem.create(NEW, "Edit A and B markers more easily by tapping A or B at the desired media location <em>while AB Repeat is enabled</em>"));
        release.addChangeItem(ChangeItem.create(NEW, "Quick Set AB Repeat markers 10 seconds earlier or later; number of seconds is configurable"));
        release.addChangeItem(ChangeItem.create(IMPROVEMENT, "Hide the video title when onscreen display appears after an AB Repeat loop"));
        release.addChangeItem(ChangeItem.create(IMPROVEMENT, "Reset to the original speed when disabling Switch Loop Speeds"));
        release.addChangeItem(ChangeItem.create(IMPROVEMENT, "Pause playback when using Switch Loop Speeds and Pause Between Loops to avoid distraction"));
        releaseNotes.add(release);
    }

    private void buildRelease74(ReleaseNotes releaseNotes) {
        // Ampersands are written as &amp; because this text is rendered as HTML. The link is
        // clickable through the LinkMovementMethod that initHtmlTextView sets.
        Release release = Release.create("Search Interactive Subtitles & Create Clips",
                "Use interactive subtitles to navigate audio &amp; video, search subtitles and create clips &amp; AB Repeat between subtitles<br><br>Great for language learning and video lectures<br><br>See <a href=\"https://docs.example/using-interactive-subtitles\">Interactive Subtitles</a> for more information");
        release.addChangeItem(ChangeItem.create(NEW, "Search interactive subtitles; see <strong>Interactive Subtitles</strong> tab"));
        release.addChangeItem(ChangeItem.create(NEW, "Search using a single term or multiple terms"));
        // PRO_ONLY is added after a space, so the item ends with a bold marker.
        release.addChangeItem(ChangeItem.create(NEW, "Create a clip between interactive subtitles " + PRO_ONLY));
        release.addChangeItem(ChangeItem.create(NEW, "Create a clip at an interactive subtitle " + PRO_ONLY));
        releaseNotes.add(release);
    }

    private void buildRelease47(ReleaseNotes releaseNotes) {
        // The description's paragraphs are joined with literal <br><br> rather than PAR, which
        // gives the same result.
        Release release = Release.create("Interactive Subtitles & Notification Style",
        "Use interactive subtitles to navigate audio &amp; video and start AB Repeat between subtitles" +
                         "<br><br>Interactive subtitles appear <em>outside</em> the video, unlike onscreen subtitles that appear <em>inside</em> the video" +
                         "<br><br>See <a href=\"https://docs.example/using-interactive-subtitles\">Interactive Subtitles</a> for more information");
        release.addChangeItem(ChangeItem.create(NEW, "Navigate audio &amp; video using interactive subtitles; see <strong>Interactive Subtitles</strong> tab"));
        release.addChangeItem(ChangeItem.create(NEW, "Start AB Repeat between interactive subtitles using the 3 dots menu"));
        release.addChangeItem(ChangeItem.create(NEW, "Autoscroll interactive subtitles to keep the active subtitle in focus"));
        release.addChangeItem(ChangeItem.create(NEW, "Delay interactive subtitles so they appear earlier or later"));
        release.addChangeItem(ChangeItem.create(IMPROVEMENT, "Notification style and icons aligned to meet Android 12+ requirements"));
        release.addChangeItem(ChangeItem.create(IMPROVEMENT, "Expand notification to see advanced controls on Android 12+ devices"));
        // A link inside a change item. Item views also go through initHtmlTextView, which sets
        // LinkMovementMethod, so the link can be tapped.
        release.addChangeItem(ChangeItem.create(IMPROVEMENT, "Updated <a href=\"https://docs.example/using-narrated-menu-controls/\">Narrated Menu Controls</a> help page for more clarity"));
        releaseNotes.add(release);
    }

    private void buildRelease46(ReleaseNotes releaseNotes) {
        Release release = Release.create("Fixed Subtitles & Show Onscreen Display");
        // Among the releases built here, only this one uses FIXED, so only it shows the fixed
        // icon.
        release.addChangeItem(ChangeItem.create(FIXED, "Fixed subtitles that weren't appearing on Samsung devices running Android 12+"));
        release.addChangeItem(ChangeItem.create(NEW, "Show or hide the onscreen display (OSD) that displays the video title and controls"));
        release.addChangeItem(ChangeItem.create(NEW, "Show or hide the OSD in normal mode or fullscreen; see <strong>Settings > Show/hide onscreen display (OSD)</strong>"));
        releaseNotes.add(release);
    }
}
