/*
 * Lists the Android TextToSpeech operations that the speech engine calls, so a factory can supply
 * any object that answers them; int results are compared with TextToSpeech constants.
 */
package com.zalremex.mediaplayer.speech;

import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;

public interface TextToSpeechWrapper {
    int setOnUtteranceProgressListener(UtteranceProgressListener listener);
    int speak(String text, int queueMode, HashMap<String, String> params);
    int playSilentUtterance(long durationInMs, int queueMode, String utteranceId);
    void stop();
    void shutdown();
    int isLanguageAvailable (Locale loc);
    int setLanguage (Locale loc);
}
