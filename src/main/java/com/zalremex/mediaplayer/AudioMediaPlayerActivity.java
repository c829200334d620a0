/*
 * Runs the audio playback screen. onCreate builds the seek bar, loading spinner, transport
 * buttons, status bar, marker bar and gesture listener once. Each time a session starts they are
 * attached to the media player, and each time it ends they are detached. The three buttons are
 * bound to commands by id string through MediaPlayerCommandUtils rather than having click handlers
 * of their own. Players come from the VLC audio factory provider, and audio is not limited to
 * playing in the foreground.
 */
package com.zalremex.mediaplayer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalremex.mediaplayer.command.MediaPlayerCommandUtils;
import com.zalremex.mediaplayer.gestures.GestureAwareTouchListener;
import com.zalremex.mediaplayer.mediaplayer.BaseMediaPlayerListener;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerFactoryProvider;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerStateChangedEvent;
import com.zalremex.mediaplayer.mediastore.AudioItem;
import com.zalremex.mediaplayer.ui.MarkerBar;
import com.zalremex.mediaplayer.ui.MediaStatusBar;
import com.zalremex.mediaplayer.ui.MediaTrackingSeekBarWrapper;

public class AudioMediaPlayerActivity extends BaseMediaPlayerActivity {

  private MediaProgressLoadingView mediaProgressLoadingView;
  private MediaTrackingSeekBarWrapper mediaTrackingSeekBarWrapper;
  private MediaStatusBar mediaStatusBar;
  private MarkerBar markerBar;
  private ImageView playPauseButton;
  private ImageView nextMediaButton;
  private ImageView previousMediaButton;
  /**
   * Created once and reused, so the instance added to the player when a session starts is the same
   * one removed when it ends.
   */
  private final PlayPausePlayerStateListener playPausePlayerStateListener = new PlayPausePlayerStateListener();
  private GestureAwareTouchListener gestureAwareTouchListener;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_audio_media_player);
    // The seek bar, current-position text and duration text are grouped into one wrapper, which is
    // linked to a player only when a session starts.
    SeekBar seekBar = (SeekBar) findViewById(R.id.audioSeekBar);
    TextView mediaDuration = (TextView) findViewById(R.id.audioDuration);
    TextView startTimeText = (TextView) findViewById(R.id.audioCurrentPosition);
    mediaTrackingSeekBarWrapper = new MediaTrackingSeekBarWrapper(seekBar, startTimeText, mediaDuration);

    ProgressBar progressBar = (ProgressBar) findViewById(R.id.audioProgressLoading);
    mediaProgressLoadingView = new MediaProgressLoadingView(progressBar, this);

    playPauseButton = (ImageView) findViewById(R.id.audioPlayPauseButton);
    // Each button is tied to its command only by this id string, so the string must match the
    // command's identifier exactly.
    MediaPlayerCommandUtils.registerCommandWithView(playPauseButton, "playback.playPauseMedia", this);
    nextMediaButton = (ImageView) findViewById(R.id.audioNextMediaButton);
    MediaPlayerCommandUtils.registerCommandWithView(nextMediaButton, "playback.playNextMedia", this);
    previousMediaButton = (ImageView) findViewById(R.id.audioPreviousMediaButton);
    MediaPlayerCommandUtils.registerCommandWithView(previousMediaButton, "playback.playPreviousMedia", this);

    TextView statusBarSpeed = (TextView) findViewById(R.id.statusBarSpeed);
    TextView statusBarPlaybackMode = (TextView) findViewById(R.id.statusBarPlaybackMode);
    mediaStatusBar = new MediaStatusBar(statusBarSpeed, statusBarPlaybackMode);

    View markerBarWrapper = findViewById(R.id.markerBar);
    markerBar = new MarkerBar(markerBarWrapper, this);

    // Gestures are picked up only over the audio details container, not over the whole screen.
    View audioDetailsContainer = findViewById(R.id.audioDetailsContainer);
    gestureAwareTouchListener = new GestureAwareTouchListener(this, audioDetailsContainer);
    audioDetailsContainer.setOnTouchListener(gestureAwareTouchListener);
  }

  @Override
  protected boolean shouldKeepScreenOn() {
    // Whether the screen stays on depends on the user's keep-screen-on mode, as it applies to
    // audio.
    return prefsManager().keepScreenOnMode().appliesToAudio();
  }

  private void buildAudioDetails() {
    // The cast requires the session's media item to be an AudioItem. Title, album and artist are
    // read again each time a session starts.
    AudioItem audioItem = (AudioItem) currentSession().mediaItem();
    TextView audioTitle = (TextView) findViewById(R.id.audioTitle);
    audioTitle.setText(audioItem.title());
    TextView audioAlbum = (TextView) findViewById(R.id.audioAlbum);
    audioAlbum.setText(audioItem.album());
    TextView audioArtist = (TextView) findViewById(R.id.audioArtist);
    audioArtist.setText(audioItem.artist());
  }

  @Override
  protected MediaPlayerFactoryProvider mediaPlayerFactoryProvider() {
    // A new provider is created on every call.
    return new AudioMediaPlayerFactoryProvider();
  }

  @Override
  protected void onActivitySessionStarted() {
    // Order matters here. The views are registered first, then the button is set from the player's
    // current isPlaying value, and only then is the listener added. That way the button is right
    // even before the first state-change event arrives.
    buildAudioDetails();
    markerBar.registerWithMediaPlayer(mediaPlayer());
    mediaTrackingSeekBarWrapper.registerWithMediaPlayer(mediaPlayer());
    mediaStatusBar.registerWithSession(mediaPlayer(), currentSession().playbackModeManager());
    mediaProgressLoadingView.registerWithMediaPlayer();
    updatePlayPauseButton(mediaPlayer().isPlaying());
    mediaPlayer().addMediaPlayerListener(playPausePlayerStateListener);
  }

  @Override
  protected void prepareActivityForSession() {
  }

  @Override
  protected void onActivitySessionEnded() {
    // Undoes each registration made in onActivitySessionStarted, including removing the same
    // listener instance, so the views stop following the player once its session ends.
    markerBar.unregisterFromMediaPlayer();
    mediaStatusBar.unregisterFromSession();
    mediaTrackingSeekBarWrapper.unregisterFromMediaPlayer();
    mediaProgressLoadingView.unregisterFromMediaPlayer();
    mediaPlayer().removeMediaPlayerListener(playPausePlayerStateListener);
  }

  /**
   * Shows the pause icon while playing and the play icon otherwise.
   */
  private void updatePlayPauseButton(boolean playing) {
    if (playing) {
      playPauseButton.setImageResource(R.drawable.mp_pause);
    } else {
      playPauseButton.setImageResource(R.drawable.mp_play);
    }
  }

  @Override
  protected String analyticsScreenName() {
    return "AudioPlayer";
  }

  @Override
  protected boolean mediaTypeShouldOnlyPlayInForeground() {
    // Returning false means this media type is not restricted to playing only in the foreground.
    return false;
  }

  private final class PlayPausePlayerStateListener extends BaseMediaPlayerListener {

    @Override
    public void onMediaPlayerStateChanged(MediaPlayerStateChangedEvent mediaPlayerStateChangedEvent) {
      // Keeps the button in step with every player state change from the time the session starts.
      updatePlayPauseButton(mediaPlayerStateChangedEvent.isPlaying());
    }
  }
}
