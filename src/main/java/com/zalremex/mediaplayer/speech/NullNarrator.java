/*
 * A shared do-nothing Narrator used as the 'no narrator' value: every action is ignored and
 * isBusyNarrating is always false.
 */
package com.zalremex.mediaplayer.speech;

import java.util.List;

public class NullNarrator implements Narrator {
    private static NullNarrator NULL_NARRATOR = new NullNarrator();

    public static NullNarrator nullNarrator() {
        return NULL_NARRATOR;
    }

    /**
     * Uses equals, which NullNarrator does not override, so only the shared instance matches. The
     * argument must not be null.
     */
    public boolean isNullNarrator(Narrator narrator) {
        return narrator.equals(this);
    }

    @Override
    public void initialise() {
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void toggleNarration(List<String> phrases) {
    }

    @Override
    public void narrateImmediately(List<String> phrases) {
    }

    @Override
    public boolean isBusyNarrating() {
        return false;
    }

    @Override
    public void stopNarration() {
    }
}
