/*
 * Shows a single-choice dialog for the video aspect ratio and records the user's choice. open puts
 * the current preference value in the fragment arguments, and createDialog uses it to preselect an
 * entry. When the user taps an entry, the click listener turns the index back into an AspectRatio,
 * stores it in the same arguments bundle under CHOSEN_ASPECT_RATIO, and dismisses the dialog. Both
 * conversions compare each ratio's resolved prefValueResourceId string with the aspectRatioValues
 * array, so that array must stay index-aligned with the aspectRatio display-name array.
 */
package com.zalremex.mediaplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.zalremex.mediaplayer.mediaplayer.AspectRatio;
import com.zalremex.mediaplayer.ui.BaseDialogFragment;
import com.zalremex.smokyinklibrary.app.AppUtils;

public class AspectRatioDialog extends BaseDialogFragment {

  public static final String ASPECT_RATIO_TAG = "aspectRatio";
  public static final String CURRENT_ASPECT_RATIO_ARG = AppUtils.qualify("currentAspectRatioPrefValue");
  public static final String CHOSEN_ASPECT_RATIO = AppUtils.qualify("chosenAspectRatio");

  public static void open(Context context) {
    AspectRatioDialog dialog = new AspectRatioDialog();

    Bundle args = new Bundle();
    // The current ratio is read from preferences when the dialog opens and travels in the
    // arguments, so createDialog does not need to read preferences itself.
    args.putSerializable(CURRENT_ASPECT_RATIO_ARG, App.app(context).prefsManager().aspectRatio());

    dialog.setArguments(args);
    AndroidUtils.showDialogSafely(dialog, ASPECT_RATIO_TAG, context);
  }

  @Override
  protected Dialog createDialog(Bundle savedInstanceState) {
    int currentPosition = currentAspectRatioPosition();

    // The display names shown to the user come from one array and the matching values from
    // another; a position means the same entry in both.
    String[] aspectRatioNames = getResources().getStringArray(R.array.aspectRatio);

    return new AlertDialog.Builder(getActivity())
        .setTitle("Aspect Ratio")
        .setSingleChoiceItems(aspectRatioNames, currentPosition, new AspectRatioClickListener())
        .create();
  }

  /**
   * Searches the values array for the current ratio's preference string and returns its index. If
   * nothing matches, the first entry (index 0) is preselected.
   */
  private int currentAspectRatioPosition() {
    AspectRatio currentAspectRatio = (AspectRatio) getArguments().getSerializable(CURRENT_ASPECT_RATIO_ARG);
    String[] aspectRatioValues = aspectRatioValues();
    for (int i = 0; i < aspectRatioValues.length; i++) {
      String aspectRatioValue = aspectRatioValues[i];
      if (getContext().getString(currentAspectRatio.prefValueResourceId()).equals(aspectRatioValue)) {
        return i;
      }
    }
    return 0;
  }

  private String[] aspectRatioValues() {
    return getResources().getStringArray(R.array.aspectRatioValues);
  }

  private final class AspectRatioClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
      // The chosen ratio is written into the arguments before markOkAndDismiss is called, so it is
      // already stored when the dialog closes.
      getArguments().putSerializable(CHOSEN_ASPECT_RATIO, aspectRatioFromPosition(which));
      markOkAndDismiss();
    }

    /**
     * Finds the enum constant whose preference string equals the value at the tapped index. If
     * none matches, it falls back to MediaUtils.defaultAspectRatio.
     */
    private AspectRatio aspectRatioFromPosition(int which) {
      String selectedAspectRatio = aspectRatioValues()[which];

      for (int i = 0; i < AspectRatio.values().length; i++) {
        AspectRatio aspectRatio = AspectRatio.values()[i];
        if (getContext().getString(aspectRatio.prefValueResourceId()).equals(selectedAspectRatio)) {
          return aspectRatio;
        }
      }

      return MediaUtils.defaultAspectRatio();
    }
  }
}
