/*
 * A clip version of the annotation edit dialog shows the end time, saves it from its own control
 * and adds end-time checks.
 */
package com.zalremex.mediaplayer.annotations;

import android.view.View;

import com.zalremex.mediaplayer.MediaUtils;
import com.zalremex.mediaplayer.ui.ViewUtils;

public class EditClipFragment extends EditAnnotationFragment {

  @Override
  protected void buildAnnotationSpecificView(Annotation annotation, View layout) {
    ViewUtils.updateVisibility(annotationEndTimeLabel, true);
    ViewUtils.updateVisibility(annotationEndTime, true);
  }

  @Override
  protected void updateAnnotationEndTime(Annotation annotation) {
    annotation.endPositionMs(annotationEndTime.timeMs());
  }

  @Override
  protected String validateAnnotationSpecificFields() {
    // The end must first be valid for the media and then not before the start; equal times pass,
    // e.g. 4,000 to 4,000 ms.
    if (!MediaUtils.timeIsValid(annotationEndTime.timeMs(), mediaPlayer())) {
      return timeAfterDurationMessage("end time");
    } else if (annotationStartTime.timeMs() > annotationEndTime.timeMs()) {
      return "The start time must be before the end time";
    }
    return null;
  }
}
