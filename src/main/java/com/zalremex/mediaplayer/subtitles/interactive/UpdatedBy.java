/*
 * Three constants tagging who caused an update; the autoscroll command passes USER.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

public enum UpdatedBy {
    NONE, USER, SYSTEM
}
