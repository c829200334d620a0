/*
 * A bookmark version of the annotation edit dialog hides the end time and, on save, sets the end
 * equal to the start, keeping a bookmark a single point.
 */
package com.zalremex.mediaplayer.annotations;

import android.view.View;

import com.zalremex.mediaplayer.ui.ViewUtils;

public class EditBookmarkFragment extends EditAnnotationFragment {

  @Override
  protected void buildAnnotationSpecificView(Annotation annotation, View layout) {
    ViewUtils.updateVisibility(annotationEndTimeLabel, false);
    ViewUtils.updateVisibility(annotationEndTime, false);
  }

  @Override
  protected void updateAnnotationEndTime(Annotation annotation) {
    annotation.endPositionMs(annotationStartTime.timeMs());
  }
}
