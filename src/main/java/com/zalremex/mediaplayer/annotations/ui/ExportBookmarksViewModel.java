/*
 * Holds the one annotation chosen for a single-item bookmark export or import, kept in a ViewModel
 * so it survives configuration changes while a picker is open.
 */
package com.zalremex.mediaplayer.annotations.ui;

import android.arch.lifecycle.ViewModel;

import com.zalremex.mediaplayer.annotations.Annotation;

public class ExportBookmarksViewModel extends ViewModel {

    private Annotation targetAnnotation;

    public ExportBookmarksViewModel() {
    }

    public Annotation targetAnnotation() {
        return targetAnnotation;
    }

    public void targetAnnotation(Annotation targetAnnotation) {
        this.targetAnnotation = targetAnnotation;
    }
}
