/*
 * Plays lists of phrases through an Android text-to-speech engine obtained from a factory, either
 * without waiting or blocking the caller until the last phrase ends. initialise creates the
 * wrapper, and SpeechInitListener then picks a locale, registers SpeechProgressListener and marks
 * the status initialised. A request made before any initialisation attempt starts one and runs
 * later through PostInitialiseCallback. Each phrase is tracked in phrasesInProgress under its own
 * utterance id, and progress callbacks remove entries, wake waiters on the initLock condition and
 * notify listeners once per batch. initLock guards status and wrapper changes, while speechLock
 * serialises synchronous speakers.
 */
package com.zalremex.mediaplayer.speech;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.utils.MainThreadQueue;
import com.zalremex.mediaplayer.utils.NotifyListenersFunction;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TextToSpeechEngine implements SpeechEngine {

    /**
     * Tried in this order during initialisation; the first locale the engine reports as available
     * becomes the speech language.
     */
    private static final List<Locale> PREFERRED_LOCALES = Arrays.asList(Locale.US, Locale.UK, Locale.ENGLISH);

    private String appPackage;
    private TextToSpeechWrapper textToSpeech;
    /**
     * Read and written under initLock; decides whether a request runs now, starts initialisation
     * or reports the stored error.
     */
    private InitialisedStatus initialisedStatus = InitialisedStatus.NOT_INITIALISED;
    /**
     * Set when initialisation fails and passed to listeners on every later request made while the
     * status is an error.
     */
    private String initErrorMessage = "";
    private MainThreadQueue mainThreadQueue;
    private Lock initLock = new ReentrantLock();
    /**
     * A thread waiting on this condition releases initLock while blocked, which lets progress
     * callbacks and shutdown take the lock to signal it.
     */
    private Condition waitForSpeechSignal = initLock.newCondition();
    /**
     * Serialises synchronous speakers; initLock cannot do this on its own because waiting on its
     * condition releases it.
     */
    private Lock speechLock = new ReentrantLock();
    private TextToSpeechWrapperFactory ttsWrapperFactory;

    /**
     * Keyed by utterance id. An entry lives from queuing until its done, stop or error callback
     * (or the engine's refusal), so non-empty means speech is queued or playing.
     */
    private Map<String, PhraseInfo> phrasesInProgress = new ConcurrentHashMap<>();
    /**
     * A copy-on-write set, so listeners can be added or removed from any thread while a
     * notification is iterating over them.
     */
    private Set<SpeechEngineListener> speechEngineListeners = new CopyOnWriteArraySet<>();

    public TextToSpeechEngine(TextToSpeechWrapperFactory ttsWrapperFactory, String appPackage, MainThreadQueue mainThreadQueue) {
        this.ttsWrapperFactory = ttsWrapperFactory;
        this.appPackage = appPackage;
        this.mainThreadQueue = mainThreadQueue;
    }

    /**
     * Creates the wrapper at most once, and the factory's init listener reports the outcome
     * through the callback. The lock is reentrant, so runIfInitialised can call this while it
     * already holds the lock.
     */
    public void initialise(final SpeechEngineCallback speechEngineCallback) {
        initLock.lock();
        try {
            AndroidUtils.runSafely(new Callable<Void>() {
                @Override
                public Void call() {
                    // A call made while creation is pending, or after any outcome, does nothing,
                    // and its callback is never invoked.
                    if (initialisedStatus.initialisationHasBeenAttempted() || textToSpeech != null) {
                        return null;
                    }

                    textToSpeech = ttsWrapperFactory.create(new SpeechInitListener(speechEngineCallback));
                    return null;
                }
            });
        } finally {
            initLock.unlock();
        }
    }

    /**
     * Works like a play/stop button: a busy engine is stopped and an idle one is given the new
     * phrases. The request is dropped if another thread holds initLock.
     */
    public void toggleSpeakingAsync(final List<String> phrases, final SpeechEngineConfiguration configuration) {
        if (!tryToObtainInitLock()) {
            return;
        }

        try {
            runIfInitialised(new Callable<Void>() {
                @Override
                public Void call() {
                    if (isBusySpeaking()) {
                        stop();
                    } else {
                        queuePhrases(phrases, configuration);
                    }
                    return null;
                }
            });
        } finally {
            initLock.unlock();
        }
    }

    public boolean isBusySpeaking() {
        return !phrasesInProgress.isEmpty();
    }

    /**
     * Blocks the caller through the before-delay, all the phrases and the after-delay. A second
     * synchronous caller waits on speechLock until the first returns.
     */
    public void speakAndWaitSync(List<String> phrases, SpeechEngineConfiguration configuration) {
        speechLock.lock();
        try {
            speakWaitAndDelay(phrases, configuration);
        } finally {
            speechLock.unlock();
        }
    }

    /**
     * Interrupts whatever is playing, then queues the new phrases behind the stop.
     */
    public void speakImmediatelyAsync(final List<String> phrases, final SpeechEngineConfiguration configuration) {
        if (!tryToObtainInitLock()) {
            return;
        }

        try {
            runIfInitialised(new Callable<Void>() {
                @Override
                public Void call() {
                    stop();
                    queuePhrases(phrases, configuration);
                    return null;
                }
            });
        } finally {
            initLock.unlock();
        }
    }

    /**
     * Non-blocking, so an async call never stalls its caller; when the lock is held, the request
     * is discarded with only a debug log.
     */
    private boolean tryToObtainInitLock() {
        boolean hasLock = initLock.tryLock();
        if (!hasLock) {
            LogUtils.debug("TextToSpeechEngine.tryInitLock, couldn't obtain the init lock so exiting");
        }

        return hasLock;
    }

    /**
     * Runs the action now when initialised, or starts initialisation and defers the action when
     * none has been attempted, or reports the stored error. Any other status drops the action
     * without notice.
     */
    private void runIfInitialised(Callable<Void> action) {
        if (initialisedStatus.isFullyInitialised()) {
            AndroidUtils.runSafely(action);
        } else if (!initialisedStatus.initialisationHasBeenAttempted()) {
            initialise(new PostInitialiseCallback(action));
        } else if (initialisedStatus.isInError()) {
            notifySpeechListenersOfInitError();
        }
    }

    private void notifySpeechListenersOfInitError() {
        notifySpeechEngineListeners(new SpeechEngineListenerFunction() {
            @Override
            public void notification(SpeechEngineListener speechEngineListener) {
                speechEngineListener.onSpeechInitError(initErrorMessage);
            }
        });
    }

    /**
     * Wakes both the indefinite wait for speech and any timed delay that is in progress.
     */
    private void stopWaitingForSpeech() {
        initLock.lock();
        try {
            waitForSpeechSignal.signalAll();
        } finally {
            initLock.unlock();
        }
    }

    /**
     * Holds initLock for the whole sequence except while awaiting the condition. An empty list
     * returns at once, so neither delay happens.
     */
    private void speakWaitAndDelay(final List<String> phrases, final SpeechEngineConfiguration configuration) {
        initLock.lock();
        try {
            runIfInitialised(new Callable<Void>() {
                @Override
                public Void call() {
                    if (phrases.isEmpty()) {
                        return null;
                    }

                    delayAroundSpeech(configuration.beforeSpeechDelayMs());

                    speakAndWait(phrases, configuration);

                    delayAroundSpeech(configuration.afterSpeechDelayMs());

                    return null;
                }
            });
        } finally {
            initLock.unlock();
        }
    }

    /**
     * A timed await rather than a sleep, so shutdown or a finishing last phrase can cut the delay
     * short; zero or a negative value means no delay.
     */
    private void delayAroundSpeech(final long delayMs) {
        runIfInitialised(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (delayMs <= 0) {
                    return null;
                }
                waitForSpeechSignal.await(delayMs, TimeUnit.MILLISECONDS);
                return null;
            }
        });
    }

    private void speakAndWait(final List<String> phrases, final SpeechEngineConfiguration configuration) {
        runIfInitialised(new Callable<Void>() {
            @Override
            public Void call() {
                queuePhrases(phrases, configuration);
                waitForSpeechToFinish();
                return null;
            }
        });
    }

    /**
     * Queues each phrase with QUEUE_ADD in list order. With three phrases and a 500 ms gap the
     * queue is: phrase, 500 ms silence, phrase, 500 ms silence, phrase, with no silence after the
     * last one. The silent gaps carry no utterance id and are not tracked.
     */
    private void queuePhrases(List<String> phrases, SpeechEngineConfiguration configuration) {
        for (int i = 0; i < phrases.size(); i++) {
            // A one-phrase list gives a phrase that is both first and last.
            PhraseInfo phraseInfo = buildPhraseInfo(phrases.get(i), i == 0, i == phrases.size() - 1);

            queuePhrase(phraseInfo);

            if (configuration.delayBetweenPhrasesMs() > 0 && !phraseInfo.isLastPhrase()) {
                textToSpeech.playSilentUtterance(configuration.delayBetweenPhrasesMs(), TextToSpeech.QUEUE_ADD, null);
            }
        }
    }

    private PhraseInfo buildPhraseInfo(String phrase, boolean isFirst, boolean isLast) {
        String utteranceId = generateUtteranceId();
        return new PhraseInfo(phrase, utteranceId, isFirst, isLast);
    }

    private void queuePhrase(PhraseInfo phrase) {
        // Recorded before speak so that a callback arriving straight away, possibly on another
        // thread, finds the entry.
        phrasesInProgress.put(phrase.utteranceId(), phrase);

        HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, phrase.utteranceId());
        // A phrase the engine refuses never gets a progress callback, so it ends here as an error.
        if (textToSpeech.speak(phrase.phrase(), TextToSpeech.QUEUE_ADD, params) == TextToSpeech.ERROR) {
            new SpeechProgressListener().onError(phrase.utteranceId());
        }
    }

    /**
     * The package name plus a random UUID, unique per phrase, so progress callbacks can be mapped
     * back to their PhraseInfo.
     */
    private String generateUtteranceId() {
        return appPackage + "-" + UUID.randomUUID().toString();
    }

    /**
     * The busy check and the await both happen under initLock, and the completion signal needs
     * that lock too, so the signal cannot fall between the check and the wait.
     */
    private void waitForSpeechToFinish() {
        runIfInitialised(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Released when the last phrase completes or the engine is shut down. Phrases the
                // engine refused have ended already and leave nothing to wait for.
                if (isBusySpeaking()) {
                    waitForSpeechSignal.await();
                }
                return null;
            }
        });
    }

    /**
     * phrasesInProgress is not cleared here; entries leave it only through progress callbacks.
     */
    public void stop() {
        initLock.lock();
        try {
            AndroidUtils.runSafely(new Runnable() {
                @Override
                public void run() {
                    textToSpeech.stop();
                }
            });
        } finally {
            initLock.unlock();
        }
    }

    /**
     * Marks the status SHUT_DOWN, releases threads blocked in waitForSpeechToFinish or in a delay,
     * and only then shuts the wrapper down.
     */
    public void shutdown() {
        initLock.lock();
        try {
            if (!initialisedStatus.canBeShutdown()) {
                return;
            }

            AndroidUtils.runSafely(new Callable<Void>() {
                @Override
                public Void call() {
                    LogUtils.debug("TextToSpeechEngine.shutdown, shutting down");

                    initialisedStatus = InitialisedStatus.SHUT_DOWN;

                    stopWaitingForSpeech();

                    textToSpeech.shutdown();

                    return null;
                }
            });
        } finally {
            initLock.unlock();
        }
    }

    /**
     * Hands delivery, with the whole listener set, to mainThreadQueue instead of calling listeners
     * on the callback's own thread.
     */
    private void notifySpeechEngineListeners(final SpeechEngineListenerFunction speechEngineListenerFunction) {
        mainThreadQueue.notifyListeners(new NotifyListenersFunction<SpeechEngineListener, Void>() {
            @Override
            public void execute(SpeechEngineListener speechEngineListener, Void args) {
                speechEngineListenerFunction.notification(speechEngineListener);
            }
        }, null, speechEngineListeners);
    }

    @Override
    public void addSpeechEngineListener(SpeechEngineListener listener) {
        speechEngineListeners.add(listener);
    }

    @Override
    public void removeSpeechEngineListener(SpeechEngineListener listener) {
        speechEngineListeners.remove(listener);
    }

    private interface SpeechEngineListenerFunction {
        void notification(SpeechEngineListener speechEngineListener);
    }

    /**
     * Receives the engine's init status. Because it takes initLock and checks whether an attempt
     * already happened, only the first onInit outcome is applied.
     */
    private class SpeechInitListener implements TextToSpeech.OnInitListener {

        private SpeechEngineCallback speechEngineCallback;

        public SpeechInitListener(SpeechEngineCallback speechEngineCallback) {
            this.speechEngineCallback = speechEngineCallback;
        }

        @Override
        public void onInit(int status) {
            initLock.lock();
            try {
                if (initialisedStatus.initialisationHasBeenAttempted()) {
                    return;
                }

                handleInitStatus(status);
            } finally {
                initLock.unlock();
            }
        }

        /**
         * Any status other than SUCCESS becomes an error; for example, ERROR (-1) gives "Status
         * code -1".
         */
        private void handleInitStatus(int status) {
            if (status == TextToSpeech.SUCCESS) {
                handleInitSuccess();
            } else {
                handleInitFailure("Status code " + status);
            }
        }

        /**
         * Stores the message for later requests and reports it once to the initialising callback
         * through mainThreadQueue.
         */
        private void handleInitFailure(String errorMessage) {
            LogUtils.debug("TextToSpeechEngine.handleInitSuccess, failed to initialise the TTS engine, error = " + errorMessage);

            initialisedStatus = InitialisedStatus.ERROR;
            initErrorMessage = errorMessage;
            callbackInitError(errorMessage);
        }

        private void callbackInitError(final String errorMessage) {
            mainThreadQueue.post(new Runnable() {
                @Override
                public void run() {
                    speechEngineCallback.failedToInitialise(errorMessage);
                }
            });
        }

        /**
         * The status becomes INITIALISED only after a language is set and the progress listener is
         * registered, so no request runs against a half-configured engine.
         */
        private void handleInitSuccess() {
            // A null wrapper means onInit ran before the factory returned
            if (textToSpeech == null) {
                handleInitFailure("Text to Speech initialised in the foreground and not in the background");
                return;
            }

            LogUtils.debug("TextToSpeechEngine.handleInitSuccess, initialised the TTS engine");

            // A failed language lookup has already recorded the error and sent the callback.
            if (!initSpeechLanguage()) {
                return;
            }
            registerProgressListener();

            initialisedStatus = InitialisedStatus.INITIALISED;
            callbackInitSuccess();
        }

        private void callbackInitSuccess() {
            mainThreadQueue.post(new Runnable() {
                @Override
                public void run() {
                    speechEngineCallback.initialised();
                }
            });
        }

        /**
         * Example: if US English is unavailable but UK English is available, the UK locale is
         * chosen. If no locale is available, the code from the last locale checked decides the
         * message.
         */
        private boolean initSpeechLanguage() {
            int result = Integer.MIN_VALUE;
            for (Locale locale : PREFERRED_LOCALES) {
                result = textToSpeech.isLanguageAvailable(locale);
                if (result == TextToSpeech.LANG_AVAILABLE ||
                        result == TextToSpeech.LANG_COUNTRY_AVAILABLE ||
                        result == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
                    textToSpeech.setLanguage(locale);
                    return true;
                }
            }

            if (result == TextToSpeech.LANG_MISSING_DATA) {
                handleInitFailure("English language data not installed for TTS");
            } else {
                handleInitFailure("Error finding an available language. Status code " + result);
            }

            return false;
        }

        private void registerProgressListener() {
            textToSpeech.setOnUtteranceProgressListener(new SpeechProgressListener());
        }
    }

    /**
     * Maps engine callbacks back to tracked phrases; ids that are not in the map, such as silent
     * gaps or repeated events, are ignored.
     */
    private class SpeechProgressListener extends UtteranceProgressListener {
        @Override
        public void onStart(String speechId) {
            PhraseInfo phraseInfo = phrasesInProgress.get(speechId);
            if (phraseInfo == null) {
                return;
            }

            // Only the first phrase of a batch reports a start, so listeners see one start per
            // batch.
            if (phraseInfo.isFirstPhrase()) {
                notifySpeechEngineListeners(new SpeechEngineListenerFunction() {
                    @Override
                    public void notification(SpeechEngineListener speechEngineListener) {
                        speechEngineListener.onSpeechStarted();
                    }
                });
            }
        }

        @Override
        public void onDone(String speechId) {
            processUtteranceCompletionEvent(speechId, new SpeechEngineListenerFunction() {
                @Override
                public void notification(SpeechEngineListener speechEngineListener) {
                    speechEngineListener.onSpeechCompleted();
                }
            });
        }

        @Override
        public void onStop(String utteranceId, boolean interrupted) {
            processUtteranceCompletionEvent(utteranceId, new SpeechEngineListenerFunction() {
                @Override
                public void notification(SpeechEngineListener speechEngineListener) {
                    speechEngineListener.onSpeechStopped();
                }
            });
        }

        @Override
        public void onError(String utteranceId) {
            processUtteranceCompletionEvent(utteranceId, new SpeechEngineListenerFunction() {
                @Override
                public void notification(SpeechEngineListener speechEngineListener) {
                    speechEngineListener.onSpeechError();
                }
            });
        }

        /**
         * Every end event removes its entry, but only the last phrase wakes waiters and notifies
         * listeners, giving one completion, stop or error per batch. Example: for phrases A and B,
         * an error on A is silent, and only B's outcome is reported.
         */
        private void processUtteranceCompletionEvent(String utteranceId,
                                                     SpeechEngineListenerFunction speechEngineListenerFunction) {
            PhraseInfo phraseInfo = phrasesInProgress.remove(utteranceId);
            if (phraseInfo == null) {
                return;
            }

            if (!phraseInfo.isLastPhrase()) {
                return;
            }

            stopWaitingForSpeech();
            notifySpeechEngineListeners(speechEngineListenerFunction);
        }
    }

    /**
     * A record for one utterance. Its first and last flags decide which callbacks produce the
     * start and end notifications.
     */
    private static class PhraseInfo {
        private String phrase;
        private String utteranceId;
        private boolean isFirstPhrase;
        private boolean isLastPhrase;

        public PhraseInfo(String phrase, String utteranceId, boolean isFirstPhrase, boolean isLastPhrase) {
            this.phrase = phrase;
            this.utteranceId = utteranceId;
            this.isFirstPhrase = isFirstPhrase;
            this.isLastPhrase = isLastPhrase;
        }

        public String phrase() {
            return phrase;
        }

        public String utteranceId() {
            return utteranceId;
        }

        public boolean isFirstPhrase() {
            return isFirstPhrase;
        }

        public boolean isLastPhrase() {
            return isLastPhrase;
        }
    }

    /**
     * The action deferred by runIfInitialised. It runs after a successful first initialisation; on
     * failure the listeners are told instead and the action never runs.
     */
    private class PostInitialiseCallback implements SpeechEngineCallback {
        private final Callable<Void> action;

        public PostInitialiseCallback(Callable<Void> action) {
            this.action = action;
        }

        @Override
        public void initialised() {
            AndroidUtils.runSafely(action);
        }

        @Override
        public void failedToInitialise(String errorMessage) {
            notifySpeechListenersOfInitError();
        }
    }
}
