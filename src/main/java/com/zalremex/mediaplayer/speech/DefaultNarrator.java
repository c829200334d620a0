/*
 * Drives a TextToSpeechEngine for the narration manager and pauses media while it talks. Speaking,
 * stopping and engine shutdown are posted to one single-thread executor, so they run in submission
 * order off the caller's thread. isBusyNarrating reads the engine directly instead. initialise
 * attaches two listeners: one pauses the current session's media player when speech starts and
 * resumes it afterwards, the other shows error messages. shutdown detaches both listeners and ends
 * the executor.
 */
package com.zalremex.mediaplayer.speech;

import android.content.Context;

import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerActionSource;
import com.zalremex.mediaplayer.playback.PlaybackSessionManager;
import com.zalremex.mediaplayer.ui.MessageDisplayer;
import com.zalremex.mediaplayer.utils.MainThreadQueue;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class DefaultNarrator implements Narrator {
    /**
     * Passed as the between-phrase delay of every request; the before and after delays are zero.
     */
    private static final int DELAY_BETWEEN_PHRASES_MS = 120;

    private PlaybackSessionManager playbackSessionManager;
    private MessageDisplayer messageDisplayer;
    private SpeechEngine textToSpeechEngine;
    private SpeechEngineListener mediaPlaybackSpeechEngineListener = new MediaPlaybackSpeechEngineListener();
    private SpeechEngineListener errorHandlingSpeechEngineListener = new ErrorHandlingSpeechEngineListener();

    private final ExecutorService executor;

    private static final SpeechEngineConfiguration DEFAULT_SPEECH_CONFIG = new SpeechEngineConfiguration(DELAY_BETWEEN_PHRASES_MS, 0, 0);

    public DefaultNarrator(PlaybackSessionManager playbackSessionManager, MainThreadQueue mainThreadQueue, MessageDisplayer messageDisplayer, Context androidContext) {
        this.playbackSessionManager = playbackSessionManager;
        this.messageDisplayer = messageDisplayer;
        this.textToSpeechEngine = new TextToSpeechEngine(
                new AndroidTTSWrapperFactory(androidContext),
                AppConstants.appPackageName(),
                mainThreadQueue);

        // A single worker thread keeps engine calls serialised, so a stop submitted after a toggle
        // runs only after the toggle's call has returned.
        this.executor = Executors.newSingleThreadExecutor(
                new BasicThreadFactory.Builder()
                        .namingPattern("Narrator")
                        .build());
    }

    @Override
    public void initialise() {
        this.textToSpeechEngine.addSpeechEngineListener(mediaPlaybackSpeechEngineListener );
        this.textToSpeechEngine.addSpeechEngineListener(errorHandlingSpeechEngineListener);
    }

    /**
     * The listeners are removed first, so the engine's later callbacks no longer reach them.
     * Engine shutdown is queued behind any pending speak or stop tasks. executor.shutdown() then
     * refuses new tasks, so this narrator cannot be used again.
     */
    @Override
    public void shutdown() {
        this.textToSpeechEngine.removeSpeechEngineListener(mediaPlaybackSpeechEngineListener);
        this.textToSpeechEngine.removeSpeechEngineListener(errorHandlingSpeechEngineListener);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                textToSpeechEngine.shutdown();
            }
        });
        executor.shutdown();
    }

    @Override
    public void toggleNarration(final List<String> phrases) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                textToSpeechEngine.toggleSpeakingAsync(phrases, DEFAULT_SPEECH_CONFIG);
            }
        });
    }

    @Override
    public void narrateImmediately(final List<String> phrases) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                textToSpeechEngine.speakImmediatelyAsync(phrases, DEFAULT_SPEECH_CONFIG);
            }
        });
    }

    /**
     * Not queued: it answers from the engine's current state on the calling thread, so it does not
     * account for tasks still waiting in the executor.
     */
    @Override
    public boolean isBusyNarrating() {
        return textToSpeechEngine.isBusySpeaking();
    }

    @Override
    public void stopNarration() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                textToSpeechEngine.stop();
            }
        });
    }

    /**
     * Remembers whether media was playing when speech began, so that stop, completion and error
     * all restore that state. Paused media stays paused after narration, and playing media
     * resumes.
     */
    private class MediaPlaybackSpeechEngineListener extends BaseSpeechEngineListener {
        private boolean mediaPlayerWasPlaying = false;

        @Override
        public void onSpeechStarted() {
            pauseMediaPlayer();
        }

        @Override
        public void onSpeechCompleted() {
            handleSpeechCompleted();
        }

        @Override
        public void onSpeechStopped() {
            handleSpeechCompleted();
        }

        @Override
        public void onSpeechError() {
            handleSpeechCompleted();
        }

        private void handleSpeechCompleted() {
            restoreMediaPlayerPlayingState();
        }

        /**
         * Each speech start overwrites the saved state with the player's current one before
         * pausing, with APP as the action source.
         */
        private void pauseMediaPlayer() {
            this.mediaPlayerWasPlaying = mediaPlayer().isPlaying();
            mediaPlayer().pause(MediaPlayerActionSource.APP);
        }

        private void restoreMediaPlayerPlayingState() {
            if (mediaPlayerWasPlaying) {
                mediaPlayer().play(MediaPlayerActionSource.APP);
            }
        }
    }

    private class ErrorHandlingSpeechEngineListener extends BaseSpeechEngineListener {

        @Override
        public void onSpeechInitError(String reason) {
            String message = "Narration failed because there was an error starting the TTS engine\n\nReason: " + reason;
            messageDisplayer.displayMessage(message);
        }

        @Override
        public void onSpeechError() {
            messageDisplayer.displayMessage("Error narrating the phrase via TTS");
        }
    }

    /**
     * Looked up on each call, so the listener acts on whichever session is current when the event
     * arrives.
     */
    private MediaPlayer mediaPlayer() {
        return playbackSessionManager.currentSession().mediaPlayer();
    }

}
