/*
 * Value object describing an annotation that is about to be created: its type, title, and start
 * and end positions in milliseconds. It is handed to the addAnnotation methods before any database
 * row or id exists.
 */
package com.zalremex.mediaplayer.annotations;

public class AnnotationDescription {

    private AnnotationType type;
    private String title;
    private long startPositionMs;
    private long endPositionMs;

    public AnnotationDescription(AnnotationType type, String title, long startPositionMs, long endPositionMs) {
        this.type = type;
        this.title = title;
        this.startPositionMs = startPositionMs;
        this.endPositionMs = endPositionMs;
    }

    public AnnotationType type() {
        return type;
    }

    public String title() {
        return title;
    }

    public long startPositionMs() {
        return startPositionMs;
    }

    public long endPositionMs() {
        return endPositionMs;
    }

}
