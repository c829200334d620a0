/*
 * Keeps this app's audio in step with the system. start() asks for audio focus and pauses the
 * current media player and narration if focus is refused. It also registers a receiver for the
 * becoming-noisy broadcast and attaches a media player listener that asks for focus again each
 * time playback starts; stop() undoes all three. Focus changes reach PlayStateAudioFocusListener:
 * a permanent loss stops the playlist, a transient loss pauses, and a duckable loss or a gain
 * changes nothing. The player, narrator and playlist manager are looked up through App on every
 * call, so they are whatever the current session holds at that moment.
 */
package com.zalremex.mediaplayer.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.mediaplayer.BaseMediaPlayerListener;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerActionSource;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerStateChangedEvent;
import com.zalremex.mediaplayer.playlist.PlaylistManager;
import com.zalremex.mediaplayer.speech.NarrationManager;
import com.zalremex.smokyinklibrary.app.LogUtils;

/*
 * Manages interaction with other apps and the system as far as audio is concerned.
 *
 * Handles requesting/abandoning audio focus and pausing when the audio output is about to become noisy
 */
public class AudioInteractionManager {

    /**
     * The same listener instance is given to both requestAudioFocus and abandonAudioFocus, which
     * is how the AudioManager knows which focus request to drop.
     */
    private final PlayStateAudioFocusListener playStateAudioFocusListener = new PlayStateAudioFocusListener();
    private final AudioFocusMediaPlayerListener audioFocusMediaPlayerListener = new AudioFocusMediaPlayerListener();
    private final Context context;

    /**
     * Null while no receiver is registered. This keeps repeated start() calls from registering
     * twice and repeated stop() calls from unregistering a receiver that is already gone, which
     * unregisterReceiver rejects with an exception.
     */
    private BecomingNoisyHandler becomingNoisyHandler;

    public AudioInteractionManager(Context context) {
        this.context = context;
    }

    public void start() {
        // Focus is requested on every start(), even when the receiver is already registered.
        requestFocusAndRespond();
        if (becomingNoisyHandler == null) {
            becomingNoisyHandler = new BecomingNoisyHandler();
            context.registerReceiver(becomingNoisyHandler, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        }
        // The listener is added to the current session's player here, and stop() removes it from
        // whichever player is current then, so both calls need to see the same session for the
        // removal to take effect.
        mediaPlayer().addMediaPlayerListener(audioFocusMediaPlayerListener);
    }

    private void requestFocusAndRespond() {
        // Any result other than AUDIOFOCUS_REQUEST_GRANTED counts as refused, and everything is
        // paused at once.
        if (! requestAudioFocus()) {
            pauseAllServices();
        }
    }

    public void stop() {
        abandonAudioFocus();
        if (becomingNoisyHandler != null) {
            context.unregisterReceiver(becomingNoisyHandler);
            becomingNoisyHandler = null;
        }
        mediaPlayer().removeMediaPlayerListener(audioFocusMediaPlayerListener);
    }

    private boolean requestAudioFocus() {
        LogUtils.debug("Requesting audio focus");
        // AUDIOFOCUS_GAIN on STREAM_MUSIC asks for focus of unlimited length, which is what allows
        // the permanent AUDIOFOCUS_LOSS case below to happen.
        int result = audioManager().requestAudioFocus(playStateAudioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void abandonAudioFocus() {
        LogUtils.debug("Abandoning audio focus");
        audioManager().abandonAudioFocus(playStateAudioFocusListener);
    }

    private AudioManager audioManager() {
        return (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    private PlaybackSessionManager playbackSessionManager() {
        return App.app(context).playbackSessionManager();
    }

    private PlaylistManager playlistManager() {
        return App.app(context).playlistManager();
    }

    private MediaPlayer mediaPlayer() {
        return currentSession().mediaPlayer();
    }

    private NarrationManager narrator() {
        return App.app(context).narrator();
    }

    private PlaybackSession currentSession() {
        return playbackSessionManager().currentSession();
    }

    private void pauseAllServices() {
        // The pause is tagged as coming from the device rather than the user, and speech narration
        // is stopped along with the media.
        mediaPlayer().pause(MediaPlayerActionSource.DEVICE);
        narrator().stopNarration();
    }

    private final class PlayStateAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtils.debug("In onAudioFocusChange, focusChange = " + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    LogUtils.debug("Permanent focus loss, stopping");
                    // A permanent loss stops the whole playlist instead of just pausing, because
                    // focus will not come back on its own.
                    playlistManager().stopPlaylist(CommandSource.AUDIO_INTERACTION_MANAGER);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    LogUtils.debug("Transient focus loss with duck, doing nothing");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    LogUtils.debug("Transient focus loss, pausing");
                    pauseAllServices();
                    break;
                // The gain case falls through to default, which only breaks, so playback is not
                // resumed here.
                case AudioManager.AUDIOFOCUS_GAIN:
                    LogUtils.debug("Gained focus, doing nothing");
                default:
                    break;
            }
        }
    }

    private final class AudioFocusMediaPlayerListener extends BaseMediaPlayerListener {
        @Override
        public void onMediaPlayerStateChanged(MediaPlayerStateChangedEvent event) {
            // Each time playback enters the playing state, focus is requested again. If the
            // request is refused, requestFocusAndRespond pauses straight away, so playback cannot
            // keep running without focus.
            if (event.isPlaying()) {
                requestFocusAndRespond();
            }
        }
    }

    private final class BecomingNoisyHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_AUDIO_BECOMING_NOISY is sent when audio is about to be rerouted, for example
            // to the built-in speaker, so the player and narrator are paused first.
            LogUtils.debug("Becoming noisy, pausing");
            pauseAllServices();
        }
    }
}
