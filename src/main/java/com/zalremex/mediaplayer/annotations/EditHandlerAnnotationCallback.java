/*
 * Decides what the user sees after an annotation is added. With the background-notification
 * preference, an add from the annotations-for-media screen opens the edit dialog at once, and any
 * other source gets a snackbar whose Edit action opens the dialog with the keyboard raised. With
 * any other preference, the source chooses between the edit dialog and the annotations-for-media
 * screen for the added annotation's type. A playback-mode preference decides whether playback
 * pauses for that dialog or screen.
 */
package com.zalremex.mediaplayer.annotations;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.playback.PlaybackSession;

/**
 * Shows an edit notification for an added annotation, or opens it for editing, based on the prefs
 * and the command source.
 */
public class EditHandlerAnnotationCallback extends BaseAnnotationOperationCallback {
  private Activity activity;
  private CommandSource commandSource;

  public EditHandlerAnnotationCallback(Activity activity, CommandSource commandSource) {
    this.activity = activity;
    this.commandSource = commandSource;
  }

  @Override
  public void annotationAdded(Annotation annotation) {
    if (prefsManager().annotationsAddEditMode() == AnnotationAddEditMode.BACKGROUND_EDIT_NOTIFICATION) {
      handleBackgroundEditing(annotation);
    } else {
      handleImmediateEditing(annotation);
    }
  }

  private void handleBackgroundEditing(Annotation annotation) {
    if (shouldEditDirectly(commandSource)) {
      // Opened without raising the keyboard, unlike the snackbar's Edit action.
      EditAnnotationFragment.open(annotation, shouldPauseForUserEngagement(), activity);
    } else {
      showAnnotationNotification(annotation);
    }
  }

  private void handleImmediateEditing(Annotation annotation) {
    // The session's item is read when the add is reported, so the list opened is for whatever is
    // playing then.
    MediaItem mediaItem = currentSession().mediaItem();
    if (shouldEditDirectly(commandSource)) {
      EditAnnotationFragment.open(annotation, shouldPauseForUserEngagement(), activity);
    } else {
      AnnotationsForMediaFragment.open(mediaItem,
          annotation.type(),
          shouldPauseForUserEngagement(),
          annotation,
          activity);
    }
  }

  public PlaybackSession currentSession() {
    return app().playbackSessionManager().currentSession();
  }

  private boolean shouldEditDirectly(CommandSource commandSource) {
    return commandSource == CommandSource.ANNOTATIONS_FOR_MEDIA;
  }

  private void showAnnotationNotification(final Annotation annotation) {
    View view = activity.findViewById(R.id.mediaPlayerActivity);
    // The snackbar attaches to the view with id mediaPlayerActivity, so the activity must contain
    // that view.
    Spanned text = Html.fromHtml("<font color=\"#ffffff\"><strong>" + annotation.type().singularTitle() + " added</strong></font>");
    Spanned actionText = Html.fromHtml("<strong>Edit</strong>");
    Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
    snackbar.setAction(actionText, new AnnotationNotificationActionListener(annotation));
    snackbar.show();
  }

  private boolean shouldPauseForUserEngagement() {
    // Read from preferences on each use, so a change applies to the next dialog or screen opened.
    return prefsManager().annotationOnEditPlaybackMode().shouldPauseForUserEngagement();
  }

  private PrefsManager prefsManager() {
    return app().prefsManager();
  }

  private App app() {
    return App.app(activity);
  }

  private final class AnnotationNotificationActionListener implements View.OnClickListener {
    private final Annotation annotation;

    private AnnotationNotificationActionListener(Annotation annotation) {
      this.annotation = annotation;
    }

    @Override
    public void onClick(View v) {
      EditAnnotationFragment.open(annotation, true, shouldPauseForUserEngagement(), activity);
    }
  }
}
