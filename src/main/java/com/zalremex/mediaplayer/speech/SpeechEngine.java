package com.zalremex.mediaplayer.speech;

import java.util.List;

/**
 * Deals with speaking phrases as long as {@link #initialise(SpeechEngineCallback)} and {@link #shutdown()} are called
 * when the speech engine is initialised and no longer required respectively.
 */
public interface SpeechEngine {

    /**
     * Listeners receive the start, completion, stop and error callbacks.
     */
    void addSpeechEngineListener(SpeechEngineListener listener);

    void removeSpeechEngineListener(SpeechEngineListener listener);

    void initialise(SpeechEngineCallback callback);

    // The engine is not required once this method is called.
    void shutdown();

    /**
     * Both async methods return without waiting for speech.
     */
    void toggleSpeakingAsync(List<String> phrases, SpeechEngineConfiguration configuration);

    void speakImmediatelyAsync(List<String> phrases, SpeechEngineConfiguration configuration);

    /**
     * Synchronously speak a number of phrases.
     *
     * @param phrases     phrases to speak synchronously
     * @param configuration configuration to use while speaking
     */
    void speakAndWaitSync(List<String> phrases, SpeechEngineConfiguration configuration);

    /**
     * @return true if the speech engine is speaking something at the moment
     */
    boolean isBusySpeaking();

    /**
     * Causes the speech engine to stop.
     */
    void stop();
}
