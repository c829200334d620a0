package com.zalremex.mediaplayer.speech;

public interface SpeechEngineListener {

    // Called when the speech engine first starts speaking phrases
    void onSpeechStarted();

    /**
     * Called when all phrases finish speaking normally.
     */
    void onSpeechCompleted();

    // Called when the speech engine was stopped
    void onSpeechStopped();

    void onSpeechInitError(String reason);

    void onSpeechError();
}
