package com.zalremex.mediaplayer.subtitles.interactive;

import org.apache.commons.lang3.ObjectUtils;

/**
 * The text of one subtitle cue. Equality is by text, which Subtitle's own equality relies on.
 */
public class Cue {

    private final String text;

    public Cue(String text) {
        this.text = text;
    }

    public String text() {
        return text;
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashCode(text);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Cue)) {
            return false;
        }
        return ObjectUtils.equals(text, ((Cue) obj).text);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[text = " + text + "]";
    }
}
