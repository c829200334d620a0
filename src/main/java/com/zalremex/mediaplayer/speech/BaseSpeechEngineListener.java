/*
 * A no-op SpeechEngineListener. Subclasses override only the callbacks they need, as both
 * listeners in DefaultNarrator do.
 */
package com.zalremex.mediaplayer.speech;

public class BaseSpeechEngineListener implements SpeechEngineListener {

    @Override
    public void onSpeechStarted() {
    }

    @Override
    public void onSpeechCompleted() {
    }

    @Override
    public void onSpeechStopped() {
    }

    @Override
    public void onSpeechInitError(String reason) {
    }

    @Override
    public void onSpeechError() {
    }
}
