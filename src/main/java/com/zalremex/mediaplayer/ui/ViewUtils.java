/*
 * Static helpers shared by screens: they set view visibility, grey out images, convert dp sizes,
 * read screen state and check whether an Activity is still usable. Display text flows through
 * variableSubstitutedString, which fills ${name} placeholders from app names plus any caller
 * extras. The result then goes through Html.fromHtml or initHtmlTextView, and the latter also
 * makes links tappable. Two helpers read app-wide state through App.app: the playlist manager
 * decides the volume stream, and the media resolver manager supplies a source logo.
 */
package com.zalremex.mediaplayer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.mediaresolvers.MediaItemSourceInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.text.StrSubstitutor;

public class ViewUtils {

    public static Drawable greyImage(Drawable image, Resources resources) {
        if (image == null) {
            return null;
        }
        // The drawable is copied through its constant state and the copy is mutated, so the alpha
        // change stays off other drawables that share that state, such as other uses of the same
        // resource.
        Drawable greyedImage = image.getConstantState().newDrawable(resources).mutate();
        // Alpha runs from 0 to 255, so 72 leaves the copy about 28% opaque.
        int alpha = 72;
        greyedImage.setAlpha(alpha);
        return greyedImage;
    }

    public static int dpToPixels(int dpValue, Resources resources) {
        // Worked: 16 dp at a density of 2.0 gives 32.0. The cast truncates, so 15 dp at 1.5 gives
        // 22.5, which becomes 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, resources.getDisplayMetrics());
    }

    public static void updateVisibility(View view, boolean displayView) {
        if (displayView) {
            view.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
            view.setVisibility(View.GONE);
        }
    }

    public static void checkIntentUriIsValid(Intent intent) throws Exception {
        // A null intent and an intent without a data URI both fail here with the same message.
        if (intent == null || intent.getData() == null) {
            throw new Exception("Couldn't play the media because there was no location provided");
        }
    }

    /**
     * While a playlist is active, the hardware volume keys on this activity adjust the music
     * stream; otherwise the system picks the stream.
     */
    public static void hookActivityToVolumeControlsIfRequired(Activity activity) {
        if (App.app(activity).playlistManager().playlistIsActive()) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } else {
            activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        }
    }

    public static void initHtmlTextView(TextView textView, String text) {
        // The movement method is set even when text is null, so links in text set on the view
        // later can still be tapped. A null text leaves the current text unchanged.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (text != null) {
            textView.setText(Html.fromHtml(text));
        }
    }

    public static Drawable mediaTypeImage(String mediaLocation, String mimeType, Context context) {
        // The resolver picks source info from the location and the MIME type, and that info's logo
        // resource id is loaded as the drawable.
        MediaItemSourceInfo mediaItemSourceInfo = App.app(context).mediaItemResolverManager().mediaItemSourceInfo(mediaLocation, mimeType);
        return context.getResources().getDrawable(mediaItemSourceInfo.logoImageResourceId());
    }

    /**
     * Placeholders use the ${name} form, and the built-in names are appFullName, appShortName and
     * proAppName. Extras are put in after the built-ins, so an extra with the same key replaces a
     * built-in. Worked: "Open ${appShortName}" becomes "Open " followed by the hard-coded short
     * name. A placeholder with no matching key is left as written.
     */
    public static String variableSubstitutedString(String stringWithVariables, Map<String, String> additionalParams) {
        Map<String, String> stringSubstitutions = new HashMap<>();
        stringSubstitutions.put("appFullName", AppConstants.appName());
        stringSubstitutions.put("appShortName", "Timeshift");
        stringSubstitutions.put("proAppName", AppConstants.proAppName());
        if (additionalParams != null) {
            stringSubstitutions.putAll(additionalParams);
        }
        StrSubstitutor substitutor = new StrSubstitutor(stringSubstitutions);
        return substitutor.replace(stringWithVariables);
    }

    public static String variableSubstitutedString(int resId, Map<String, String> additionalParams, Context context) {
        String stringWithVariables = context.getString(resId);

        return variableSubstitutedString(stringWithVariables, additionalParams);
    }

    public static void initTextViewForDisplay(TextView textView, String text) {
        // An empty map adds no extras, so only the built-in names are replaced.
        String textWithSubstitutions = variableSubstitutedString(text, Collections.emptyMap());
        initHtmlTextView(textView, textWithSubstitutions);
    }

    public static Spanned toHtmlString(int resId, Context context) {
        // Passing null skips the extras step, so only built-in names are substituted before the
        // HTML is parsed.
        return Html.fromHtml(variableSubstitutedString(resId, null, context));
    }

    public static boolean activityIsOk(Context context) {
        // A Context that is not an Activity, such as the application context, counts as not
        // usable.
        if (!(context instanceof Activity)) {
            return false;
        }

        return !((Activity)context).isFinishing();
    }

    public static int screenWidthPixels(Context context) {
        // Reads the width from the default display through the window manager, not from the
        // resources' metrics.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static boolean isPortrait(Context context) {
        // Any other orientation, including undefined, returns false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isVisible(int visibility) {
        return visibility == View.VISIBLE;
    }
}
