/*
 * Plays a short sound for each press count, using one Android MediaPlayer per sound, loaded by a
 * background command so initialise returns at once. The shared initState field gates everything:
 * notifyUser plays only after the players have arrived, and cleanup releases them. A cleanup that
 * lands while loading is replayed when the players arrive, so they are still released. Each
 * instance loads at most once, and a failed load leaves it silent for good.
 */
package com.zalremex.mediaplayer.service;

import android.content.Context;
import android.media.MediaPlayer;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.background.ThreadCommand;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class DefaultCommandNotifier implements CommandNotifier {

    private Context context;
    /**
     * Starts empty, so a cleanup before loading finishes has nothing to release; the background
     * result replaces the whole map rather than filling this one.
     */
    private Map<CommandNotifierSound, MediaPlayer> mediaPlayersByNumPresses = new HashMap<>();
    /**
     * LOADING while the background command runs. It becomes INITIALISED or ERROR only when that
     * command reports back, and SHUT_DOWN on cleanup.
     */
    private State initState = State.NOT_INITIALISED;

    private enum State {
        NOT_INITIALISED, LOADING, INITIALISED, SHUT_DOWN, ERROR;

        /**
         * True in every state but NOT_INITIALISED, so initialise never starts a second load, even
         * after ERROR or SHUT_DOWN.
         */
        public boolean hasAlreadyBeenInitialised() {
            return this != NOT_INITIALISED;
        }

        public boolean isFullyInitialised() {
            return this == INITIALISED;
        }

        /**
         * ERROR can still be shut down, so cleanup runs after a failed load. LOADING can too: the
         * players that arrive later are then released at once. SHUT_DOWN cannot, so a second
         * cleanup returns early.
         */
        public boolean canBeShutdown() {
            return this != NOT_INITIALISED && this != SHUT_DOWN;
        }
    }

    public DefaultCommandNotifier(Context context) {
        this.context = context;
    }

    public void initialise() {
        if (initState.hasAlreadyBeenInitialised()) {
            return;
        }
        // LOADING is set before the command is queued, so a second initialise call during the load
        // returns early.
        initState = State.LOADING;
        app().threadManager().executeInBackground(new PrepareMediaPlayerCommand(), "Prepare notification media player");
    }

    public void notifyUser(final CommandNotifierSound sound) {
        // Silent while loading, after an error and after shutdown; presses in those states are
        // dropped, not queued.
        if (!initState.isFullyInitialised()) {
            return;
        }
        AndroidUtils.runSafely(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                MediaPlayer mediaPlayer = mediaPlayersByNumPresses.get(sound);
                // MediaPlayer.create returns null when it can't build a player, so a sound with no
                // player is skipped.
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
                return null;
            }
        });
    }

    public void cleanup() {
        if (!initState.canBeShutdown()) {
            return;
        }
        AndroidUtils.runSafely(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                // SHUT_DOWN is set before releasing, so notifyUser stops at once and a load still
                // running sees the shutdown in executeForeground.
                initState = State.SHUT_DOWN;
                releaseMediaPlayers();
                return null;
            }

            private void releaseMediaPlayers() {
                LogUtils.debug("DefaultCommandNotifier.call, releasing notification media player");
                // Releases whichever map is current; after an ERROR it is still the initial empty
                // map.
                for (MediaPlayer mediaPlayer: mediaPlayersByNumPresses.values()) {
                    releaseMediaPlayer(mediaPlayer);
                }
                LogUtils.debug("DefaultCommandNotifier.call, released notification media player");
            }

            private void releaseMediaPlayer(final MediaPlayer mediaPlayer) {
                AndroidUtils.runSafely(new Callable<Void>() {

                            @Override
                            public Void call() throws Exception {
                                mediaPlayer.release();
                                return null;
                            }
                        });
            }
        });
    }

    private class PrepareMediaPlayerCommand implements ThreadCommand<Map<CommandNotifierSound, MediaPlayer>> {

        @Override
        public Map<CommandNotifierSound, MediaPlayer> executeBackground() throws Exception {

            // Keys follow press count: SINGLE_PRESS gets sound 1, DOUBLE_PRESS sound 2 and
            // TRIPLE_PRESS sound 3.
            Map<CommandNotifierSound, MediaPlayer> newMediaPlayersByNumClicks = new HashMap<>();
            newMediaPlayersByNumClicks.put(CommandNotifierSound.SINGLE_PRESS, buildMediaPlayer(R.raw.command_notification_sound_1));
            newMediaPlayersByNumClicks.put(CommandNotifierSound.DOUBLE_PRESS, buildMediaPlayer(R.raw.command_notification_sound_2));
            newMediaPlayersByNumClicks.put(CommandNotifierSound.TRIPLE_PRESS, buildMediaPlayer(R.raw.command_notification_sound_3));
            return newMediaPlayersByNumClicks;
        }

        private MediaPlayer buildMediaPlayer(int fileId) {
            return MediaPlayer.create(context, fileId);
        }

        @Override
        public void executeForeground(Map<CommandNotifierSound, MediaPlayer> commandInput) {
            mediaPlayersByNumPresses = commandInput;
            // Example: cleanup ran during LOADING, released the empty map and set SHUT_DOWN; here
            // the flag is true, the state is briefly INITIALISED so canBeShutdown passes, and
            // cleanup releases these new players and sets SHUT_DOWN again.
            boolean shutDownWhileLoading = initState == State.SHUT_DOWN;
            initState = State.INITIALISED;
            if (shutDownWhileLoading) {
                cleanup();
            }
        }

        @Override
        public void handleException(Exception e) {
            // ERROR is final: initialise will not retry and notifyUser stays silent, but cleanup
            // is still allowed.
            initState = State.ERROR;
            LogUtils.error("Error preparting the notification media player", e);
        }
    }

    private App app() {
        return App.app(context);
    }
}
