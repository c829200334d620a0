/*
 * Static helpers for launching the player and for common Android UI chores. openMediaPlayer picks
 * one of two paths. The background path hands the item to the playback session manager, with a
 * player provider chosen from the detected media type. The foreground path builds an intent with
 * mediaPlayerIntent, launches it through safeStartActivity and records analytics. Every
 * runOnConfirmation overload ends in the eight-argument form that builds an AlertDialog, and the
 * runSafely overloads wrap their argument in a Callable and end in the two-argument form, which
 * logs exceptions and swallows them.
 */
package com.zalremex.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.mediaplayer.MediaConstants;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerFactoryProvider;
import com.zalremex.mediaplayer.mediaplayer.MediaType;
import com.zalremex.mediaplayer.ui.DisplayTheme;
import com.zalremex.mediaplayer.ui.MediaEntryOrigin;
import com.zalremex.mediaplayer.ui.MessageUtils;
import com.zalremex.smokyinklibrary.app.ErrorUtils;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.util.concurrent.Callable;

public class AndroidUtils {

    /**
     * Button labels used by the convenience confirmation overloads below.
     */
    public static final String OK = "Ok";
    public static final String YES = "Yes";
    public static final String NO = "No";

    /**
     * Branches on inBackground alone; on the background path the initialMediaPosition, fullscreen
     * and origin arguments are not used.
     */
    public static void openMediaPlayer(
            MediaItem mediaItem, String mimeType, boolean inBackground,
            long initialMediaPosition, boolean fullscreen, MediaEntryOrigin origin, Context context) {

        if (inBackground) {
            openMediaPlayerInBackground(mediaItem, mimeType, context);
        }
        else {
            openMediaPlayerInForeground(mediaItem, mimeType, initialMediaPosition, origin, fullscreen, context);
        }
    }

    /**
     * Builds an auto-playing intent and launches it. Analytics are recorded after the launch
     * attempt whether or not the activity started, because safeStartActivity catches its own
     * exceptions and shows them instead of rethrowing.
     */
    private static void openMediaPlayerInForeground(
            MediaItem mediaItem, String mimeType, long initialMediaPosition, MediaEntryOrigin origin, boolean fullscreen, Context context) {

        Intent intent = mediaPlayerIntent(mediaItem, mimeType, true, initialMediaPosition, fullscreen, context);

        try {
            safeStartActivity(context, intent);
        }
        catch (Exception e) {
            ErrorUtils.displayError("Timeshift Media Player doesn't support the format '" + mimeType + "'", context);
        }

        AnalyticsManager analyticsManager = App.app(context).analyticsManager();
        analyticsManager.trackMediaOpened(mediaItem, origin, fullscreen);
    }

    /**
     * Uses the same media-type detection as the foreground activity choice: VIDEO gets the VLC
     * video provider, and every other type gets the audio provider.
     */
    private static void openMediaPlayerInBackground(MediaItem mediaItem, String mimeType, Context context) {
        MediaType mediaType = MediaDetectionUtils.detectMediaType(mediaItem.streamUri(), mimeType);
        MediaPlayerFactoryProvider provider;
        if (mediaType == MediaType.VIDEO) {
            provider = new VLCVideoMediaPlayerFactoryProvider();
        }
        else {
            provider = new AudioMediaPlayerFactoryProvider();
        }

        // The session always starts at MediaConstants.UNKNOWN_POSITION here, whatever position the
        // caller asked for.
        App.app(context).playbackSessionManager().startSession(mediaItem, provider, true, MediaConstants.UNKNOWN_POSITION);
    }

    /**
     * Reads the fullscreen choice from the stored playback preference instead of taking it from
     * the caller, then delegates to the seven-argument overload.
     */
    public static void openMediaPlayer(
            MediaItem mediaItem, String mimeType, boolean inBackground,
            long initialMediaPosition, MediaEntryOrigin origin, Context context) {

        App app = App.app(context);
        PrefsManager prefsManager = app.prefsManager();
        boolean fullscreen = prefsManager.playbackIsFullscreen();

        openMediaPlayer(mediaItem, mimeType, inBackground, initialMediaPosition, fullscreen, origin, context);
    }

    /**
     * Public so callers can build the same intent without launching it. The activity class comes
     * from playerActivityFromMediaType, and the parsed stream URI is set as the intent data
     * together with the MIME type.
     */
    public static Intent mediaPlayerIntent(
            MediaItem mediaItem, String mimeType, boolean autoPlay, long initialMediaPosition,
            boolean fullscreen, Context context) {

        Class<?> activityClass = playerActivityFromMediaType(mediaItem, mimeType, fullscreen);
        Uri dataUrl = Uri.parse(mediaItem.streamUri());

        final Intent i = new Intent(context, activityClass);
        i.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start from a non-Activity context. CLEAR_TOP brings an existing
        // player instance in the task forward and removes the activities above it, instead of
        // stacking another player.
        initMediaPlayerBackStackBehaviour(i);
        i.setDataAndType(dataUrl, mimeType);
        // The receiving player activity reads these extras by these keys: the whole item, the
        // auto-play flag and the start offset in milliseconds.
        i.putExtra(BaseMediaPlayerActivity.MEDIA_ITEM_EXTRA, mediaItem);
        i.putExtra(BaseMediaPlayerActivity.AUTO_PLAY_EXTRA, autoPlay);
        i.putExtra(BaseMediaPlayerActivity.INITIAL_MEDIA_POSITION_MS_EXTRA, initialMediaPosition);

        return i;
    }

    /**
     * Example: a VIDEO item with fullscreen true maps to the fullscreen VLC activity, and with
     * false to the windowed VLC activity; any other type ignores fullscreen and opens the audio
     * activity.
     */
    private static Class<?> playerActivityFromMediaType(MediaItem mediaItem, String mimeType, boolean fullscreen) {
        MediaType mediaType = MediaDetectionUtils.detectMediaType(mediaItem.streamUri(), mimeType);
        if (mediaType == MediaType.VIDEO) {
            if (fullscreen) {
                return VLCVideoMediaPlayerFullscreenActivity.class;
            }
            return VLCVideoMediaPlayerActivity.class;
        }
        else {
            return AudioMediaPlayerActivity.class;
        }
    }

    /**
     * Supplies a no-op negative command so callers that only care about confirmation need not pass
     * one.
     */
    public static void runOnConfirmation(
            final String title, CharSequence content, String positiveButtonLabel, String negativeButtonLabel,
            boolean showNegativeButton, final Runnable yesCommand, Context context) {

        runOnConfirmation(title, content, positiveButtonLabel, negativeButtonLabel, showNegativeButton, yesCommand,
                new Runnable() {
                    @Override
                    public void run() {
                    }
                }, context);
    }

    public static void runOnConfirmation(
            final String title, CharSequence content, String positiveButtonLabel, String negativeButtonLabel,
            boolean showNegativeButton, final Runnable yesCommand, final Runnable noCommand, Context context) {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        alert.setMessage(content);

        // yesCommand runs before dismiss, so it executes while the dialog is still showing.
        alert.setPositiveButton(positiveButtonLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                yesCommand.run();
                dialog.dismiss();
            }
        });

        // When showNegativeButton is false, the negative label and noCommand are never attached
        // and the dialog has a single button.
        if (showNegativeButton) {
            alert.setNegativeButton(negativeButtonLabel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    noCommand.run();
                }
            });
        }
        alert.show();
    }

    /**
     * Standard Yes/No prompt with both buttons shown.
     */
    public static void runOnConfirmation(
            final String title, CharSequence content, final Runnable yesCommand, Context context) {

        runOnConfirmation(title, content, YES, NO, true, yesCommand, context);
    }

    /**
     * Single Ok button: showNegativeButton is false, so the NO label passed here never appears,
     * and the command runs when the user acknowledges the message.
     */
    public static void runAfterMessage(
            final String title, CharSequence content, final Runnable yesCommand, Context context) {

        runOnConfirmation(title, content, OK, NO, false, yesCommand, context);
    }

    /**
     * Any exception from startActivity, for example when no activity matches the intent, becomes a
     * displayed error instead of reaching the caller.
     */
    public static void safeStartActivity(Context context, Intent intent){
        try {
            context.startActivity(intent);
        }
        catch (Exception e) {
            ErrorUtils.displayError("Error launching the activity: " + e.getMessage(), context);
        }
    }

    /**
     * Same error handling as safeStartActivity, for launches whose result comes back under
     * requestCode.
     */
    public static void safeStartActivityForResult(Activity activity, Intent intent, int requestCode){
        try {
            activity.startActivityForResult(intent, requestCode);
        }
        catch (Exception e) {
            ErrorUtils.displayError("Error launching the activity: " + e.getMessage(), activity);
        }
    }

    /**
     * Adds flags to the given intent and returns that same intent, so calls can be chained.
     */
    public static Intent initMediaPlayerBackStackBehaviour(Intent intent){
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Prefers the platform's own status_bar_height dimension; getIdentifier returns 0 when that
     * dimension is absent, which sends control to the estimate below.
     */
    public static int statusBarHeight(Context context){
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }

        // The estimate is 24dp on Android 6 and later and 25dp before, rounded up to whole pixels.
        // Example: at density 2.625 it gives ceil(24 × 2.625) = 63 px, or ceil(65.625) = 66 px on
        // older versions.
        int heightDp = RuntimeEnvironment.isAndroid6OrHigher() ? 24 : 25;
        float density = resources.getDisplayMetrics().density;
        return (int) Math.ceil(heightDp * density);
    }

    public static int navigationBarHeight(Context context){
        Resources resources = context.getResources();
        // Unlike the status bar there is no estimate: a missing dimension yields 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Only a FragmentActivity supplies the support fragment manager the dialog needs. With any
     * other context the call only logs, and the dialog is not shown.
     */
    public static void showDialogSafely(DialogFragment dialogFragment, String tag, Context context){
        if(context instanceof FragmentActivity){
            FragmentActivity activity = (FragmentActivity)context;
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            dialogFragment.show(supportFragmentManager, tag);
        }
        else{
            LogUtils.debug("Couldn't show the dialog because the context is " + context);
        }
    }

    /**
     * The View is used only for its window token; the flags argument of 0 adds no extra hide
     * conditions.
     */
    public static void hideSoftKeyboard(Context context, View windowToken){
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(windowToken.getWindowToken(), 0);
    }

    /**
     * Catches every Exception, including runtime ones, logs it with the callable's description and
     * returns the fallback value. Errors are not caught and still propagate.
     */
    public static <T> T runSafely(Callable<T> callable, T valueIfExceptionCaught){
        try {
            return callable.call();
        } catch (Exception e) {
            LogUtils.error("Error running operation " + callable, e);
            return valueIfExceptionCaught;
        }
    }

    /**
     * Void form: the fallback is null and the result is discarded.
     */
    public static void runSafely(Callable<Void> callable){
        runSafely(callable, null);
    }

    /**
     * Adapts an Operation, whose execute may throw checked exceptions, into a Callable so it gets
     * the same logging and swallowing.
     */
    public static void runSafely(final Operation operation){
        runSafely(new Callable<Void>(){
            @Override
            public Void call() throws Exception {
                operation.execute();
                return null;
            }
        });
    }

    /**
     * Adapts a Runnable the same way; only unchecked exceptions can come out of run.
     */
    public static void runSafely(final Runnable operation){
        runSafely(new Callable<Void>(){
            @Override
            public Void call() throws Exception {
                operation.run();
                return null;
            }
        });
    }

    /**
     * Opens the URL with whatever activity handles ACTION_VIEW; if the launch throws, the user
     * sees an error and the exception is logged.
     */
    public static void browseURL(Uri url, Activity activity){
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(url);
            activity.startActivity(i);
        }
        catch (Exception e){
            ErrorUtils.displayError("Error opening a browser to display the help", activity);
            LogUtils.error("Error opening help", e);
        }
    }

    /**
     * Sets AppCompat's process-wide default night mode from the theme's flag.
     */
    public static void switchDisplayTheme(DisplayTheme displayTheme){
        int nightModeFlag = displayTheme.nightModeFlag();
        AppCompatDelegate.setDefaultNightMode(nightModeFlag);
    }

    /**
     * A non-OK result code returns false with no message. An OK result with null data shows a
     * message and also returns false, so callers should read resultData only when this returns
     * true.
     */
    public static boolean validateActivityResult(int resultCode, Intent resultData, Activity activity){
        boolean resultOk = resultCode == Activity.RESULT_OK;
        if(!resultOk){
            return false;
        }

        if (resultData == null) {
            MessageUtils.displayLongMessage("No data received from the file picker", activity);
            return false;
        }
        return true;
    }

    /**
     * Like Runnable, but execute may throw checked exceptions; runSafely accepts it directly.
     */
    public interface Operation {

        void execute() throws  Exception;
    }
}
