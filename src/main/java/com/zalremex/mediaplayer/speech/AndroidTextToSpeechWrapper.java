/*
 * A thin pass-through over the platform TextToSpeech. The constructor starts the engine, and every
 * method forwards its arguments unchanged and returns the platform's result code. Callers that
 * depend only on TextToSpeechWrapper can therefore be given another implementation.
 */
package com.zalremex.mediaplayer.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;

/**
 * Wraps the Android text to speech.
 */
public class AndroidTextToSpeechWrapper implements TextToSpeechWrapper {
    private TextToSpeech textToSpeech;

    /**
     * Creating the TextToSpeech begins binding to the named engine. The listener is called later
     * with the init status, so the engine should not be used until that callback reports success.
     */
    public AndroidTextToSpeechWrapper(Context context, TextToSpeech.OnInitListener onInitListener, String ttsEngine) {
        this.textToSpeech = new TextToSpeech(context, onInitListener, ttsEngine);
    }

    @Override
    public int speak(String text, int queueMode, HashMap<String, String> params) {
        return this.textToSpeech.speak(text, queueMode, params);
    }

    @Override
    public int playSilentUtterance(long durationInMs, int queueMode, String utteranceId) {
        return this.textToSpeech.playSilentUtterance(durationInMs, queueMode, utteranceId);
    }

    @Override
    public int isLanguageAvailable(Locale loc) {
        return this.textToSpeech.isLanguageAvailable(loc);
    }

    @Override
    public int setLanguage(Locale locale) {
        return this.textToSpeech.setLanguage(locale);
    }

    @Override
    public int setOnUtteranceProgressListener(UtteranceProgressListener listener) {
        return this.textToSpeech.setOnUtteranceProgressListener(listener);
    }

    @Override
    public void stop() {
        this.textToSpeech.stop();
    }

    /**
     * After this call the wrapped engine releases its resources and cannot be used again, so a new
     * wrapper is needed.
     */
    @Override
    public void shutdown() {
        this.textToSpeech.shutdown();
    }
}
