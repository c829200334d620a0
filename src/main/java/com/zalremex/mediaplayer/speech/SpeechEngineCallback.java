package com.zalremex.mediaplayer.speech;

/**
 * Receives the one-off outcome of SpeechEngine.initialise.
 */
public interface SpeechEngineCallback {
    /**
     * Called when the speech engine was successfully initialised.
     */
    void initialised();

    /**
     * Called when the speech engine failed to init properly.
     * @param reason    The reason why the speech engine couldn't be initialised
     */
    void failedToInitialise(String reason);

}
