/*
 * Builds AndroidTextToSpeechWrapper instances that share the Context given at construction and the
 * fixed engine package, each with the caller's own init listener.
 */
package com.zalremex.mediaplayer.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;

public class AndroidTTSWrapperFactory implements TextToSpeechWrapperFactory {

    // Package of the TTS engine every wrapper is created with
    private static final String GOOGLE_TTS = "com.google.android.tts";

    private Context context;

    public AndroidTTSWrapperFactory(Context context) {
        this.context = context;
    }

    /**
     * Every call creates a new wrapper, and so a new engine instance. Nothing is cached or reused.
     */
    @Override
    public TextToSpeechWrapper create(TextToSpeech.OnInitListener onInitListener) {
        return new AndroidTextToSpeechWrapper(context, onInitListener, GOOGLE_TTS);
    }
}
