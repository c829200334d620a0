/*
 * Carries the WorkingClip that a listener notification refers to, keeping the reference exactly as
 * given.
 */
package com.zalremex.mediaplayer.clips;

public class WorkingClipEvent {

    private WorkingClip workingClip;

    public WorkingClipEvent(WorkingClip workingClip) {
        this.workingClip = workingClip;
    }

    public WorkingClip workingClip() {
        return workingClip;
    }

}
