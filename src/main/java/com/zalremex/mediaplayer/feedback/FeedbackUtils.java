package com.zalremex.mediaplayer.feedback;

import android.app.Activity;
import android.content.Intent;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.RuntimeEnvironment;
import com.zalremex.smokyinklibrary.app.AppUtils;

public class FeedbackUtils {

    /**
     * Lets the user pick a mail (or other sending) app with the subject and the version details
     * filled in; the user adds the recipient and the message. If no app can send, an error is shown
     * instead of an exception being thrown.
     */
    public static void sendFeedback(Activity activity) {
        String appVersion = AppUtils.getFullVersionInfo(activity, AppConstants.appPackageName());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, AppConstants.appName() + " Feedback (" + appVersion + ")");
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n---\nApp version: " + appVersion
                + "\nAndroid API level: " + RuntimeEnvironment.androidVersion());
        AndroidUtils.safeStartActivity(activity, Intent.createChooser(intent, "Send feedback"));
    }
}
