package com.zalremex.mediaplayer.speech;

import java.util.List;

/**
 * Narrates various elements of the UI
 */
public interface NarrationManager {

    void toggleNarration(List<String> phrases);

    void narrateImmediately(List<String> phrases);

    boolean isBusyNarrating();

    void stopNarration();
}
