/*
 * Builds the rate-the-app dialog from an inflated layout that holds a message and three buttons,
 * under a title with the app's short name. The rate, later and no buttons are registered as
 * DialogAction OK, SECOND and THIRD, which AppRatingUtils.handleAppRatingDialog turns into a
 * stored AppRatingAction.
 */
package com.zalremex.mediaplayer.apprating;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.ui.BaseDialogFragment;
import com.zalremex.mediaplayer.ui.DialogAction;
import com.zalremex.mediaplayer.ui.ViewUtils;

public class AppRatingDialog extends BaseDialogFragment {

    public static final String APP_RATING_TAG = "appRatingDialog";

    public static void open(Context context) {
        AndroidUtils.showDialogSafely(new AppRatingDialog(), APP_RATING_TAG, context);
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        View view = buildView();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // String.format puts the short name in place of %s, so a short name of Player gives the
        // title "Rate Player".
        builder.setTitle(String.format("Rate %s", AppConstants.appShortName()));
        builder.setView(view);
        return builder.create();
    }

    private View buildView() {
        // Inflated with a null parent because the view is handed to the dialog builder, not
        // attached to a container here.
        ViewGroup view = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.layout_app_rating, null);

        TextView appRatingMessage = (TextView) view.findViewById(R.id.appRatingMessage);
        ViewUtils.initTextViewForDisplay(appRatingMessage, getActivity().getString(R.string.appRatingPrompt));

        Button yesBtn = (Button) view.findViewById(R.id.appRatingRateIt);
        registerOkButton(yesBtn);

        Button laterBtn = (Button) view.findViewById(R.id.appRatingLater);
        registerButton(DialogAction.SECOND, laterBtn);

        Button noBtn = (Button) view.findViewById(R.id.appRatingNo);
        registerButton(DialogAction.THIRD, noBtn);

        return view;
    }
}
