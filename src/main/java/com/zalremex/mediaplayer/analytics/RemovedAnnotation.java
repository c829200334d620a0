/*
 * Logs the removal of an annotation with two normalised values: the title of the command source
 * and the singular title of the annotation's type. Both arguments are dereferenced, so neither may
 * be null.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.annotations.Annotation;
import com.zalremex.mediaplayer.command.CommandSource;

class RemovedAnnotation extends AnalyticsEvent {

    public RemovedAnnotation(Annotation annotation, CommandSource source) {
        super("RemovedAnnotation");

        parameter("CommandSource", AnalyticsUtils.analyticsNormalised(source.title()));
        parameter("AnnotationType", AnalyticsUtils.analyticsNormalised(annotation.type().singularTitle()));
    }
}
