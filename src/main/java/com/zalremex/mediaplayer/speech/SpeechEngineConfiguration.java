/*
 * A value holder for the three timing settings of a speech request, in milliseconds. It has no
 * setters, so a shared instance such as DefaultNarrator's default cannot be changed through it.
 */
package com.zalremex.mediaplayer.speech;

public class SpeechEngineConfiguration {
    private long delayBetweenPhrasesMs;
    private long beforeSpeechDelayMs;
    private long afterSpeechDelayMs;

    public SpeechEngineConfiguration(long delayBetweenPhrasesMs, long beforeSpeechDelayMs, long afterSpeechDelayMs) {
        this.delayBetweenPhrasesMs = delayBetweenPhrasesMs;
        this.beforeSpeechDelayMs = beforeSpeechDelayMs;
        this.afterSpeechDelayMs = afterSpeechDelayMs;
    }

    public long delayBetweenPhrasesMs() {
        return delayBetweenPhrasesMs;
    }

    public long beforeSpeechDelayMs() {
        return beforeSpeechDelayMs;
    }

    public long afterSpeechDelayMs() {
        return afterSpeechDelayMs;
    }
}
