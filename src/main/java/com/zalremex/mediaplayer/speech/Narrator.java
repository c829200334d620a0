/*
 * The contract for a narrator with an explicit lifecycle: initialise before narrating and shutdown
 * when finished.
 */
package com.zalremex.mediaplayer.speech;

import java.util.List;

/**
 * Responsible for narrating various phrases.
 */
public interface Narrator {

    void initialise();

    void shutdown();

    void toggleNarration(List<String> phrases);

    void narrateImmediately(List<String> phrases);

    boolean isBusyNarrating();

    void stopNarration();
}
