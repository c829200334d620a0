/*
 * A dialog edits an existing annotation's title, description and times, and bookmark and clip
 * subclasses share it. The static open methods choose the subclass by annotation type and pass the
 * annotation and flags in the fragment arguments. onCreate reads the annotation back, createDialog
 * builds the view from it, and onStart attaches the real Save handler. Saving validates the
 * fields, writes them into the annotation and hands it to the current session's annotation
 * manager; the dialog is dismissed only once the update is reported. Subclasses decide whether the
 * end time is shown, how it is saved and what extra validation runs.
 */
package com.zalremex.mediaplayer.annotations;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.MediaUtils;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TimeUtils;
import com.zalremex.mediaplayer.database.AnnotationPersistenceUtils;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaTimeControl;
import com.zalremex.mediaplayer.playback.UserEngagementUtils;
import com.zalremex.mediaplayer.pro.licence.FeatureManager;
import com.zalremex.mediaplayer.ui.BaseDialogFragment;
import com.zalremex.mediaplayer.ui.MessageUtils;
import com.zalremex.mediaplayer.ui.ViewUtils;
import com.zalremex.smokyinklibrary.app.AppUtils;
import com.zalremex.smokyinklibrary.app.ErrorUtils;

import org.apache.commons.lang3.StringUtils;

public abstract class EditAnnotationFragment extends BaseDialogFragment {
  /**
   * Keys for the bundle built in open and read back in onCreate and shouldOpenForEditing.
   */
  private static final String ANNOTATION_ARG = AppUtils.qualify("editAnnotation");
  private static final String OPEN_FOR_EDITING_ARG = AppUtils.qualify("openForEditing");
  protected MediaTimeControl annotationStartTime;
  protected MediaTimeControl annotationEndTime;
  protected View annotationEndTimeLabel;
  private EditText annotationTitle;
  private EditText annotationDescription;
  private Annotation annotation;

  /**
   * Passed through displayedFieldName, so messages show it lower-cased as "title".
   */
  private static final String TITLE_FIELD = "Title";

  /**
   * Opens without raising the keyboard, the same as passing false for openForEditing.
   */
  public static void open(Annotation annotation,
                          boolean triggersPlaybackConfirmations,
                          Context context) {
    open(annotation, false, triggersPlaybackConfirmations, context);
  }

  public static void open(Annotation annotation,
                          boolean openForEditing,
                          boolean triggersPlaybackConfirmations,
                          Context context) {
    EditAnnotationFragment editAnnotationFragment = null;

    // BOOKMARK gets the bookmark dialog; every other type gets the clip dialog, which shows and
    // validates an end time.
    if (annotation.type() == AnnotationType.BOOKMARK){
      editAnnotationFragment = new EditBookmarkFragment();
    } else {
      editAnnotationFragment = new EditClipFragment();
    }
    Bundle args = new Bundle();
    args.putSerializable(ANNOTATION_ARG, annotation);
    args.putBoolean(OPEN_FOR_EDITING_ARG, openForEditing);
    args.putBoolean(UserEngagementUtils.TRIGGERS_USER_ENGAGEMENT, triggersPlaybackConfirmations);
    editAnnotationFragment.setArguments(args);
    AndroidUtils.showDialogSafely(editAnnotationFragment, "editAnnotation", context);
  }

  protected abstract void buildAnnotationSpecificView(Annotation annotation, View layout);

  protected abstract void updateAnnotationEndTime(Annotation annotation);

  /**
   * Hook for subclass checks, run last by validateFields; null means valid, and a string is the
   * message shown to the user.
   */
  protected String validateAnnotationSpecificFields() {
    return null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    annotation = annotation();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // When the dialog is opened for editing, the soft keyboard is shown at once, and the window
    // pans instead of resizing to keep the focused field visible.
    if (shouldOpenForEditing()) {
      getDialog().getWindow().setSoftInputMode(
          WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
  }

  private boolean shouldOpenForEditing() {
    return getArguments().getBoolean(OPEN_FOR_EDITING_ARG, false);
  }

  @Override
  public void onStart() {
    super.onStart();
    AlertDialog dialog = (AlertDialog) getDialog();
    Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
    // Replacing the positive button's listener once the dialog has been shown stops AlertDialog
    // from dismissing on Save, so a validation error leaves the dialog open with the user's input;
    // the button is only available from getButton after the dialog is shown, which is why this
    // runs in onStart.
    positiveButton.setOnClickListener(new SaveClickListener());
  }

  @Override
  protected Dialog createDialog(Bundle savedInstanceState) {
    // Relies on onCreate having set the annotation field from the arguments before the dialog is
    // built.
    View view = buildView(annotation);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(singularAnnotationTitle());
    builder.setView(view);
    // Placeholder; the button's real behaviour is attached in onStart.
    builder.setPositiveButton("Save", new DummyClickListener());
    builder.setNegativeButton("Cancel", null);
    return builder.create();
  }

  private Annotation annotation() {
    return (Annotation) getArguments().getSerializable(ANNOTATION_ARG);
  }

  private View buildView(Annotation annotation) {
    LayoutInflater layoutInflater = getActivity().getLayoutInflater();
    View layout = layoutInflater.inflate(R.layout.layout_edit_annotation, null);
    annotationTitle = (EditText) layout.findViewById(R.id.editAnnotationTitle);
    annotationTitle.setText(annotation.title());
    annotationDescription = (EditText) layout.findViewById(R.id.editAnnotationDescription);
    annotationDescription.setText(annotation.description());
    annotationStartTime = (MediaTimeControl) layout.findViewById(R.id.editAnnotationStartTime);
    annotationStartTime.timeMs(annotation.startPositionMs());
    annotationEndTimeLabel = layout.findViewById(R.id.editAnnotationEndTimeLabel);
    annotationEndTime = (MediaTimeControl) layout.findViewById(R.id.editAnnotationEndTime);
    annotationEndTime.timeMs(annotation.endPositionMs());
    // Needs the time controls found above, since it enables or disables them.
    initEditTimesProStatus(layout);
    buildAnnotationSpecificView(annotation, layout);
    return layout;
  }

  private void initEditTimesProStatus(View layout) {
    View editTimesProElement = layout.findViewById(R.id.editAnnotationEditTimesProMessage);
    // When times can't be edited, the pro message is shown and both time controls are disabled;
    // Save then also skips writing times, so the stored times stay unchanged.
    boolean editTimesIsPro = !featureManager().canEditAnnotationTimes();
    ViewUtils.updateVisibility(editTimesProElement, editTimesIsPro);
    annotationStartTime.setEnabled(featureManager().canEditAnnotationTimes());
    annotationEndTime.setEnabled(featureManager().canEditAnnotationTimes());
  }

  /**
   * Checks run in a fixed order and return the first failure's message: title present, title
   * length, description length, start time against the media, then subclass checks. Null means
   * every check passed. The description may be empty, unlike the title.
   */
  private String validateFields() {
    String title = annotationTitle.getText().toString();
    if (!validateRequired(title)) {
      return requiredErrorMessage(TITLE_FIELD);
    }
    if (!validateLength(title, AnnotationPersistenceUtils.MAX_TITLE_LENGTH)) {
      return lengthErrorMessage(TITLE_FIELD, title.length(), AnnotationPersistenceUtils.MAX_TITLE_LENGTH);
    }
    String description = annotationDescription.getText().toString();
    if (!validateLength(description, AnnotationPersistenceUtils.MAX_DESCRIPTION_LENGTH)) {
      return lengthErrorMessage("Description", description.length(), AnnotationPersistenceUtils.MAX_DESCRIPTION_LENGTH);
    }
    if (!MediaUtils.timeIsValid(annotationStartTime.timeMs(), mediaPlayer())) {
      return timeAfterDurationMessage("start time");
    }
    return validateAnnotationSpecificFields();
  }

  /**
   * Used for both start and end times; the duration comes from the current player when the message
   * is built.
   */
  protected String timeAfterDurationMessage(String timeType) {
    return String.format("The %s must be less than the media duration (%s)", timeType,
        TimeUtils.mediaDisplayFormatted(mediaPlayer().getDurationMs()));
  }

  private String requiredErrorMessage(String fieldName) {
    String lowerCaseFieldName = displayedFieldName(fieldName);
    return "The " + lowerCaseFieldName + " is required. Enter the " + lowerCaseFieldName + " then save the " +
        singularAnnotationTitle().toLowerCase() + " again.";
  }

  private String displayedFieldName(String fieldName) {
    return StringUtils.lowerCase(fieldName);
  }

  private boolean validateRequired(String value) {
    // Blank counts as missing, so a title made only of spaces fails.
    return StringUtils.isNotBlank(value);
  }

  private String lengthErrorMessage(String fieldName, int currentLength, int expectedLength) {
    String lowerCaseFieldName = displayedFieldName(fieldName);
    return "The " + lowerCaseFieldName + " can't be longer than " + expectedLength + " " +
        "characters (currently " + currentLength + " characters long). Enter a " +
        lowerCaseFieldName + " shorter than " + expectedLength + " characters then save the " +
        singularAnnotationTitle().toLowerCase() + " again.";
  }

  private boolean validateLength(String value, int expectedLength) {
    // A value exactly at the limit passes.
    return value.length() <= expectedLength;
  }

  private final class SaveClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      // On error the message is shown, the dialog stays open and the annotation is left untouched.
      String validationError = validateFields();
      if (validationError != null) {
        MessageUtils.displayValidationError(singularAnnotationTitle() + " not saved",
            validationError,
            getActivity());
        return;
      }
      // Writes into the annotation read in onCreate, which goes to the manager only after every
      // field has been set.
      annotation.title(annotationTitle.getText().toString());
      annotation.description(annotationDescription.getText().toString());

      // Times are written only when editing them is allowed, matching the disabled controls; the
      // end time is left to the subclass because bookmarks and clips set it differently.
      if (featureManager().canEditAnnotationTimes()) {
        annotation.startPositionMs(annotationStartTime.timeMs());
        updateAnnotationEndTime(annotation);
      }

      UpdateAnnotationCallback updateAnnotationCallback = new UpdateAnnotationCallback();
      annotationManager().updateAnnotation(annotation, updateAnnotationCallback);
    }

    private class UpdateAnnotationCallback extends BaseAnnotationOperationCallback {
      @Override
      public void annotationUpdated(Annotation updatedAnnotation) {
        // Dismissal waits for a successful update, so on failure the user's edits stay in the
        // dialog.
        dismiss();
      }

      @Override
      public void validationError(String errorMessage, Annotation annotation) {
        MessageUtils.displayValidationError("Validation error", errorMessage, getActivity());
      }

      @Override
      public void handleException(Exception error) {
        ErrorUtils.displayError("There was an error saving the bookmark.", getContext());
      }
    }
  }

  private final class DummyClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
  }

  /**
   * Looked up through the current playback session on each call, so validation checks against
   * whatever is playing now.
   */
  protected MediaPlayer mediaPlayer(){
    return app().playbackSessionManager().currentSession().mediaPlayer();
  }

  private FeatureManager featureManager() {
    return app().featureManager();
  }

  private App app() {
    return App.app(getContext());
  }

  private String singularAnnotationTitle() {
    // Reads the type from the arguments again instead of using the annotation field; the type is
    // never edited here, so both agree.
    return annotation().type().singularTitle();
  }

  private AnnotationManager annotationManager(){
    return App.app(getActivity()).playbackSessionManager().currentSession().annotationManager();
  }
}
