/*
 * Builds a TextToSpeechWrapper and passes it the listener that receives its initialisation status.
 */
package com.zalremex.mediaplayer.speech;

import android.speech.tts.TextToSpeech;

public interface TextToSpeechWrapperFactory {
    TextToSpeechWrapper create(TextToSpeech.OnInitListener onInitListener);
}
