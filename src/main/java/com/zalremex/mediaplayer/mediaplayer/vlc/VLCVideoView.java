/*
 * A RelativeLayout that shows VLC video output under an on-screen display (OSD) of playback, seek,
 * zoom and fullscreen controls. Construction inflates the content layout and picks a zoom-capable
 * or plain surface from the feature manager. The player, session and zoom manager are looked up
 * from the app's current playback session on each call, not stored in fields.
 * registerWithMediaPlayer and unregisterFromMediaPlayer hook the controls to that player, while
 * moveMediaToForeground and moveMediaToBackground attach and detach the surface from VLC's video
 * output. VLC reports video dimensions through VLCVOutListener, which sizes the surface and then
 * watches the parent's layout so that size is applied again after large changes.
 */
package com.zalremex.mediaplayer.mediaplayer.vlc;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.otaliastudios.zoom.ZoomSurfaceView;
import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.MediaProgressLoadingView;
import com.zalremex.mediaplayer.MediaUtils;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.ViewSize;
import com.zalremex.mediaplayer.command.MediaPlayerCommandUtils;
import com.zalremex.mediaplayer.mediaplayer.BaseMediaPlayerListener;
import com.zalremex.mediaplayer.mediaplayer.MediaConstants;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerActionSource;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerStateChangedEvent;
import com.zalremex.mediaplayer.mediaplayer.OSDVisibility;
import com.zalremex.mediaplayer.mediaplayer.zoom.BaseZoomListener;
import com.zalremex.mediaplayer.playback.PlaybackSession;
import com.zalremex.mediaplayer.pro.licence.FeatureManager;
import com.zalremex.mediaplayer.ui.MarkerBar;
import com.zalremex.mediaplayer.ui.MediaEntryOrigin;
import com.zalremex.mediaplayer.ui.MediaStatusBar;
import com.zalremex.mediaplayer.ui.MediaTrackingSeekBarWrapper;
import com.zalremex.mediaplayer.ui.MessageUtils;
import com.zalremex.mediaplayer.ui.ViewUtils;
import com.zalremex.mediaplayer.zoom.VideoGesturesMode;
import com.zalremex.mediaplayer.zoom.ZoomEvent;
import com.zalremex.mediaplayer.zoom.ZoomGesturesManager;
import com.zalremex.smokyinklibrary.app.LogUtils;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.MediaPlayer;

/**
 * Subclasses customise it through videoContentLayout, onscreenDisplayContainer, isFullscreen and
 * updateMoreOSDControlsVisibility. initVideoView runs from the constructor, so these overrides
 * execute before any subclass field initializers have run.
 */
public class VLCVideoView extends RelativeLayout {

  /**
   * Fade duration in milliseconds for showing or hiding the OSD container.
   */
  public static final long CONTROL_VISIBILITY_ANIMATION_LENGTH = 300L;
  /**
   * Milliseconds between showing the OSD and the posted hide, when preferences ask for auto-hide.
   */
  public static final int DEFAULT_CONTROL_HIDE_DELAY = 2500;

  private ViewGroup videoSurfaceContainer;
  private SurfaceView videoSurface;
  /**
   * Chosen once, together with videoSurface, and receives all surface-specific work: touch
   * handling, zoom text, foreground/background moves and vout setup.
   */
  private VideoViewSurfaceViewProcessor surfaceViewProcessor;
  /**
   * Shown only while the OSD is hidden, because updateOnscreenDisplayEnablement sets it to the
   * opposite of the OSD state.
   */
  private View videoGesturesOverlayContainer;
  private View onscreenDisplayContainer;
  private View basicVideoControlsContainer;
  protected ImageButton toggleAdvancedControlsVisibilityButton;
  private ImageButton playPauseButton;
  private TextView zoomLevelText;
  private TextView videoGesturesModeMessage;
  private MarkerBar markerBar;
  private MediaProgressLoadingView mediaProgressLoadingView;
  /**
   * One instance is kept so that the same object added to the vout can later be removed from it.
   */
  private final VLCVOutListener vlcVOutListener = new VLCVOutListener();
  /**
   * Bound to the looper of the thread that builds the view. It carries only the delayed hide, so
   * clearing all of its messages cancels a pending hide.
   */
  private final Handler visibilityHandler = new Handler();
  /**
   * Set in onAnimationStart, so it holds the target of the latest fade, not whether the fade has
   * finished.
   */
  private boolean onscreenDisplayIsEnabled = false;
  /**
   * Kept as fields so that unregisterFromMediaPlayer removes the same instances that
   * registerWithMediaPlayer added.
   */
  private final TogglePlayPauseMediaPlayerListener togglePlayPauseMediaPlayerListener = new TogglePlayPauseMediaPlayerListener();
  private final ToggleOnscreenDisplayOnPlayPauseListener toggleOnscreenDisplayOnPlayPauseListener = new ToggleOnscreenDisplayOnPlayPauseListener();
  /**
   * True while the basic controls and title are shown. Any hide of the OSD resets it to false.
   */
  private boolean allOSDControlsAreVisible = false;
  private UpdateZoomLevelZoomListener updateZoomLevelZoomListener = new UpdateZoomLevelZoomListener();
  private UpdateVideoSizeLayoutListener updateVideoSizeLayoutListener = new UpdateVideoSizeLayoutListener();
  private View enableGesturesMode;
  private View enableZoomPanMode;
  private TextView videoTitle;
  private MediaStatusBar mediaStatusBar;
  private MediaTrackingSeekBarWrapper mediaTrackingSeekBarWrapper;
  /**
   * The four dimensions below are the last ones reported by VLC. They stay zero until the first
   * onNewVideoLayout, and with zero values updateVideoSize() returns early.
   */
  private int videoHeight;
  private int videoWidth;
  private int videoVisibleHeight;
  private int videoVisibleWidth;

  public VLCVideoView(Context context) {
    this(context, null);
  }

  public VLCVideoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VLCVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initVideoView(context);
  }

  /**
   * The surface and its processor are set up before the touch listener, because the processor
   * supplies that listener. initFullscreen runs last.
   */
  protected void initVideoView(Context context) {
    inflate(context, videoContentLayout(), this);

    videoSurfaceContainer = findViewById(R.id.vlcVideoSurfaceContainer);
    initVideoSurfaceAndSurfaceProcessor();
    videoGesturesOverlayContainer = findViewById(R.id.videoGesturesOverlayContainer);
    basicVideoControlsContainer = findViewById(R.id.vlcVideoBasicControlsContainer);
    onscreenDisplayContainer = findViewById(onscreenDisplayContainer());
    // One listener is shared by the surface, the gestures overlay and the OSD container, so a
    // touch reaches it whichever of them is on top.
    VideoViewTouchListener videoViewTouchListener = surfaceViewProcessor.createVideoViewTouchListener();
    videoSurface.setOnTouchListener(videoViewTouchListener);
    videoGesturesOverlayContainer.setOnTouchListener(videoViewTouchListener);
    onscreenDisplayContainer.setOnTouchListener(videoViewTouchListener);
    zoomLevelText = findViewById(R.id.vlcVideoZoomLevel);
    videoGesturesModeMessage = findViewById(R.id.vlcVideoGestureMode);
    enableGesturesMode = findViewById(R.id.vlcVideoEnableGesturesMode);
    enableGesturesMode.setOnClickListener(new SwitchVideoGesturesModeClickListener(VideoGesturesMode.USER_INITIATED_MEDIA_CONTROLS_GESTURES));
    enableZoomPanMode = findViewById(R.id.vlcVideoEnableZoomPanMode);
    enableZoomPanMode.setOnClickListener(new SwitchVideoGesturesModeClickListener(VideoGesturesMode.USER_INITIATED_ZOOM_GESTURES));
    ProgressBar progressBar = findViewById(R.id.vlcVideoProgressLoading);
    mediaProgressLoadingView = new MediaProgressLoadingView(progressBar, context);
    playPauseButton = findViewById(R.id.vlcVideoPlayPauseButton);
    playPauseButton.setOnClickListener(new PlayPauseButtonClickListener());
    MediaPlayerCommandUtils.registerCommandWithView((ImageButton) findViewById(R.id.vlcVideoPreviousMediaButton), "playback.playPreviousMedia", context);
    MediaPlayerCommandUtils.registerCommandWithView((ImageButton) findViewById(R.id.vlcVideoNextMediaButton), "playback.playNextMedia", context);
    toggleAdvancedControlsVisibilityButton = findViewById(R.id.vlcVideoToggleAdvancedControlsVisibility);
    // In the base class isFullscreen() is false, so the button starts hidden; fullscreen
    // subclasses show it.
    ViewUtils.updateVisibility(toggleAdvancedControlsVisibilityButton, isFullscreen());

    SeekBar mediaPlaybackSeekBar = findViewById(R.id.vlcVideoSeekBar);
    View markerBarRoot = findViewById(R.id.markerBar);
    markerBar = new MarkerBar(markerBarRoot, context);
    TextView totalPlaybackTime = findViewById(R.id.vlcVideoDuration);
    TextView currentPlaybackTime = findViewById(R.id.vlcVideoCurrentTime);
    mediaTrackingSeekBarWrapper = new MediaTrackingSeekBarWrapper(mediaPlaybackSeekBar, currentPlaybackTime, totalPlaybackTime);

    TextView statusBarSpeed = findViewById(R.id.statusBarSpeed);
    TextView statusBarPlaybackMode = findViewById(R.id.statusBarPlaybackMode);
    mediaStatusBar = new MediaStatusBar(statusBarSpeed, statusBarPlaybackMode);

    videoTitle = findViewById(R.id.vlcVideoTitle);
    initFullscreen();
  }

  /**
   * The ViewStub is replaced by whichever surface layout is chosen. The later casts need the root
   * of that layout to be a SurfaceView, and a ZoomSurfaceView in the zoom case, so both checks
   * must give the same answer.
   */
  private void initVideoSurfaceAndSurfaceProcessor() {
    ViewStub viewStub = findViewById(R.id.vlcVideoSurfacePlaceholder);

    if (zoomFeaturesAreEnabled()) {
      viewStub.setLayoutResource(R.layout.layout_video_zoom_surface);
    } else {
      viewStub.setLayoutResource(R.layout.layout_video_normal_surface);
    }
    videoSurface = (SurfaceView) viewStub.inflate();

    if (zoomFeaturesAreEnabled()) {
      surfaceViewProcessor = new ZoomSurfaceViewProcessor((ZoomSurfaceView) videoSurface, this);
    } else {
      surfaceViewProcessor = new DefaultSurfaceViewProcessor(videoSurface, this);
    }
  }

  private boolean zoomFeaturesAreEnabled() {
    return featureManager().zoomFeaturesAreEnabled();
  }

  private ZoomGesturesManager zoomGesturesManager() {
    return currentSession().zoomGesturesManager();
  }

  private void updateZoomLevel(float zoomLevel) {
    surfaceViewProcessor.updateZoomLevel(zoomLevel, zoomLevelText);
  }

  /**
   * Returns an empty label when neither gesture family is enabled.
   */
  private String gestureModeMessage(VideoGesturesMode videoGesturesMode) {
    if (videoGesturesMode.mediaControlsGesturesAreEnabled()) {
      return "Media controls gestures";
    } else if (videoGesturesMode.zoomGesturesAreEnabled()) {
      return "Zoom gestures";
    } else {
      return "";
    }
  }

  /**
   * Marks the one button whose mode is active and shows its label.
   */
  private void updateVideoGesturesMode(VideoGesturesMode videoGesturesMode) {
    enableGesturesMode.setSelected(videoGesturesMode.mediaControlsGesturesAreEnabled());
    enableZoomPanMode.setSelected(videoGesturesMode.zoomGesturesAreEnabled());
    videoGesturesModeMessage.setText(gestureModeMessage(videoGesturesMode));
  }

  /**
   * The icon shows the action that a click performs: exit when already fullscreen, enter
   * otherwise.
   */
  private void initFullscreen() {
    View fullscreenContainer = findViewById(R.id.vlcVideoFullscreen);
    ImageView fullscreenImage = findViewById(R.id.vlcVideoFullscreenImage);

    if (isFullscreen()) {
      fullscreenImage.setImageResource(R.drawable.mp_fullscreen_exit);
    } else {
      fullscreenImage.setImageResource(R.drawable.mp_fullscreen);
    }

    fullscreenContainer.setOnClickListener(new FullscreenClickListener());
  }

  /**
   * Subclass hook naming the view that fades as the OSD.
   */
  protected int onscreenDisplayContainer() {
    return R.id.vlcVideoOnscreenDisplayContainer;
  }

  /**
   * Subclass hook naming the layout inflated into this view.
   */
  protected int videoContentLayout() {
    return R.layout.layout_vlc_video_content;
  }

  /**
   * Does nothing unless the current session's player is a VLCVideoPlayer. Otherwise the processor
   * prepares the surface first, and then the views are attached.
   */
  public void moveMediaToForeground() {
    LogUtils.debug("Moving video view to foreground, mediaPlayerIsUsable() = " + mediaPlayerIsUsable() + ", " + this);

    if (!mediaPlayerIsUsable()) {
      return;
    }

    LogUtils.debug("VLCVideoView.moveMediaToForeground, videoSurfaceIsUsable = " + (videoSurfaceIsUsable()));
    surfaceViewProcessor.moveMediaToForeground();

    attachViewsToMediaPlayer();
  }

  private boolean videoSurfaceIsUsable() {
    return surfaceViewProcessor.videoSurfaceIsUsable();
  }

  /**
   * Needs both a VLC player and a usable surface, and skips when the vout already has views, so
   * repeated foreground calls don't attach twice. The processor configures the vout before
   * attachViews, and attachViews receives the listener so VLC reports video layouts to it. The
   * video track is turned back on last, reversing detachViewsFromMediaPlayer.
   */
  public void attachViewsToMediaPlayer() {
    if (!(mediaPlayerIsUsable() && videoSurfaceIsUsable())) {
      LogUtils.warn("VLCVideoView.attachViewsToMediaPlayer, can't attach either media player or video isn't usable: mediaPlayerIsUsable = " + mediaPlayerIsUsable() + ", videoSurfaceIsUsable = " + videoSurfaceIsUsable());
      return;
    }

    IVLCVout vlcVout = vlcVout();

    if (vlcVout.areViewsAttached()) {
      LogUtils.warn("VLCVideoView.attachViewsToMediaPlayer, views are already attached so didn't try to attach views");
      return;
    }

    surfaceViewProcessor.attachViewsToMediaPlayer(vlcVout);

    vlcVout.addCallback(vlcVOutListener);
    vlcVout.attachViews(vlcVOutListener);
    vlcMediaPlayer().setVideoTrackEnabled(true);
  }

  /**
   * False for any other player type and also for null, which guards every later cast to
   * VLCVideoPlayer.
   */
  private boolean mediaPlayerIsUsable() {
    return mediaPlayer() instanceof VLCVideoPlayer;
  }

  private IVLCVout vlcVout() {
    return vlcMediaPlayer().getVLCVout();
  }

  /**
   * Callers check mediaPlayerIsUsable() before calling this, because of the cast.
   */
  private MediaPlayer vlcMediaPlayer() {
    return ((VLCVideoPlayer) mediaPlayer()).vlcMediaPlayer();
  }

  /**
   * The processor is told to go to the background even when the player is not VLC; only the detach
   * depends on the player.
   */
  public void moveMediaToBackground() {
    LogUtils.debug("Moving video view to background, " + this);
    surfaceViewProcessor.moveMediaToBackground();
    detachViewsFromMediaPlayer();
  }

  /**
   * Undoes attachViewsToMediaPlayer in reverse order: video track off, callback removed, views
   * detached. It also drops the parent layout listener added by registerLayoutSizeListener, so no
   * resize runs while detached.
   */
  private void detachViewsFromMediaPlayer() {

    if (!mediaPlayerIsUsable()) {
      return;
    }

    vlcMediaPlayer().setVideoTrackEnabled(false);

    IVLCVout vlcVout = vlcVout();
    vlcVout.removeCallback(vlcVOutListener);
    vlcVout.detachViews();

    parentVideoViewContainer().removeOnLayoutChangeListener(updateVideoSizeLayoutListener);
  }

  private ViewGroup parentVideoViewContainer() {
    return (ViewGroup)getParent();
  }

  /**
   * With skipUpdate true, which controls are shown stays as it is and only the OSD fade and hide
   * timer apply.
   */
  public void showOnscreenDisplayBriefly(boolean showAllControls, boolean skipUpdate) {
    updateAllOSDControlsVisibility(showAllControls, skipUpdate);
    showOnscreenDisplayBriefly();
  }

  /**
   * Shows the OSD and, if preferences call for it, schedules the hide. When preferences keep it
   * visible, it stays until hidden explicitly.
   */
  private void showOnscreenDisplayBriefly() {
    showOnscreenDisplay();
    if (shouldHideOnscreenDisplayAfterDelay()) {
      hideOnscreenDisplayAfterDelay();
    }
  }

  /**
   * The preference has separate settings for fullscreen and normal mode. isFullscreen() picks
   * which one applies.
   */
  private boolean shouldHideOnscreenDisplayAfterDelay() {
    OSDVisibility osdVisibility = prefsManager().osdVisibility();
    if (isFullscreen()) {
      return osdVisibility.hideInFullscreen();
    }

    return osdVisibility.hideInNormalMode();
  }

  /**
   * A tap toggles playback only when the full control set is showing. Otherwise the tap only
   * reveals the controls.
   */
  public void togglePlaybackIfAllOSDControlsVisible() {
    if (allOSDControlsAreVisible()) {
      mediaPlayer().togglePlayback(MediaPlayerActionSource.USER);
    }
  }

  private void updateAllOSDControlsVisibility(boolean showAllControls, boolean skipUpdate) {
    if (!skipUpdate) {
      updateAllOSDControlsVisibility(allOSDControlsShouldBeVisible(showAllControls));
    }
  }

  /**
   * Because of the OR, passing false never hides controls that are already showing. Only hiding
   * the OSD resets the flag. For example, a state change after a full show keeps all controls,
   * while a show after a hide brings back the reduced set.
   */
  private boolean allOSDControlsShouldBeVisible(boolean showAllControls) {
    return showAllControls || allOSDControlsAreVisible;
  }

  /**
   * The flag is written after the views change, so subclasses see the old value inside
   * updateMoreOSDControlsVisibility.
   */
  private void updateAllOSDControlsVisibility(boolean areVisible) {
    ViewUtils.updateVisibility(basicVideoControlsContainer, areVisible);
    ViewUtils.updateVisibility(videoTitle, areVisible);
    updateMoreOSDControlsVisibility(areVisible);
    allOSDControlsAreVisible = areVisible;
  }

  protected void updateMoreOSDControlsVisibility(final boolean areVisible) {
    // Implemented by subclasses
  }

  /**
   * Cancels a pending hide and any fade in progress before fading in. If a hide fade had started,
   * onscreenDisplayIsEnabled is already false, so a full 0→1 fade follows.
   */
  private void showOnscreenDisplay() {
    visibilityHandler.removeCallbacksAndMessages(null);
    onscreenDisplayContainer.clearAnimation();

    updateOnscreenDisplayEnablement(true);
  }

  /**
   * While the user drags the seek bar no hide is scheduled, so the OSD stays until the next show.
   * Otherwise it fades out 2500 ms after this call.
   */
  private void hideOnscreenDisplayAfterDelay() {
    if (mediaTrackingSeekBarWrapper.isUserBusySeeking()) {
      return;
    }

    visibilityHandler.postDelayed(new Runnable() {
      public void run() {
        hideOnscreenDisplayImmediately();
      }
    }, DEFAULT_CONTROL_HIDE_DELAY);
  }

  public void hideOnscreenDisplayImmediately() {
    updateOnscreenDisplayEnablement(false);
  }

  /**
   * The gestures overlay is the inverse of the OSD: hidden while the controls show, visible after
   * a hide so that gestures reach it.
   */
  private void updateOnscreenDisplayEnablement(boolean isEnabled) {
    animateVisibility(isEnabled);
    ViewUtils.updateVisibility(videoGesturesOverlayContainer, !isEnabled);

    if (!isEnabled) {
      allOSDControlsAreVisible = false;
    }
  }

  /**
   * Called with the target state when a fade starts, so the container's visibility follows the
   * fade's direction. Subclasses may override it.
   */
  protected void updateVisibilityToPreventClicks(boolean isVisible) {
    ViewUtils.updateVisibility(onscreenDisplayContainer, isVisible);
  }

  /**
   * Does nothing when the last fade already went the same way. fillAfter keeps the final alpha, so
   * a hidden OSD stays at 0 after the 300 ms fade, for example 1.0→0.0 when hiding.
   */
  private void animateVisibility(boolean toVisible) {
    if (onscreenDisplayIsEnabled == toVisible) {
      return;
    }

    float alphaFrom = toVisible ? 0.f : 1.0f;
    float alphaTo = toVisible ? 1.0f : 0.f;

    AlphaAnimation alphaAnimation = new AlphaAnimation(alphaFrom, alphaTo);
    alphaAnimation.setDuration(CONTROL_VISIBILITY_ANIMATION_LENGTH);
    alphaAnimation.setFillAfter(true);
    alphaAnimation.setAnimationListener(new OnscreenDisplayVisibilityAnimationListener(toVisible));
    onscreenDisplayContainer.startAnimation(alphaAnimation);
  }

  /**
   * Listeners go in first, and the button icon is then synced to the current play state, because
   * state events fire only on changes. Zoom registration follows, and the OSD ends up shown with
   * all controls.
   */
  public void registerWithMediaPlayer() {
    mediaPlayer().addMediaPlayerListener(toggleOnscreenDisplayOnPlayPauseListener);
    mediaPlayer().addMediaPlayerListener(togglePlayPauseMediaPlayerListener);
    mediaProgressLoadingView.registerWithMediaPlayer();
    updatePlayPauseButton(mediaPlayer().isPlaying());
    markerBar.registerWithMediaPlayer(mediaPlayer());
    mediaTrackingSeekBarWrapper.registerWithMediaPlayer(mediaPlayer());
    mediaStatusBar.registerWithSession(mediaPlayer(), currentSession().playbackModeManager());
    playPauseButton.setVisibility(VISIBLE);
    registerWithZoomManager();
    showOnscreenDisplayBriefly(true, false);
  }

  /**
   * The listener is added before the view is registered. The current zoom level and gesture mode
   * are then pushed, so the label and buttons are correct before the first zoom event.
   */
  private void registerWithZoomManager() {
    zoomGesturesManager().addZoomListener(updateZoomLevelZoomListener);
    LogUtils.debug("VLCVideoView.registerWithZoomManager, " + this);
    zoomGesturesManager().registerZoomView(videoSurface);
    updateZoomLevel(zoomGesturesManager().zoomLevel());
    updateVideoGesturesMode(zoomGesturesManager().videoGestureMode());
  }

  /**
   * Mirrors registerWithMediaPlayer. Detaching the vout is left to moveMediaToBackground.
   */
  public void unregisterFromMediaPlayer() {
    mediaPlayer().removeMediaPlayerListener(toggleOnscreenDisplayOnPlayPauseListener);
    mediaPlayer().removeMediaPlayerListener(togglePlayPauseMediaPlayerListener);
    mediaProgressLoadingView.unregisterFromMediaPlayer();
    markerBar.unregisterFromMediaPlayer();
    mediaTrackingSeekBarWrapper.unregisterFromMediaPlayer();
    mediaStatusBar.unregisterFromSession();
    unregisterFromZoomManager();
  }

  private void unregisterFromZoomManager() {
    zoomGesturesManager().unregisterZoomView();
    zoomGesturesManager().removeZoomListener(updateZoomLevelZoomListener);
  }

  private void updatePlayPauseButton(boolean isPlaying) {
    if (isPlaying) {
      playPauseButton.setImageResource(R.drawable.ic_video_pause);
    } else {
      playPauseButton.setImageResource(R.drawable.ic_video_play);
    }
  }

  /**
   * Fully qualified because the simple name MediaPlayer refers to the imported VLC class.
   */
  private com.zalremex.mediaplayer.mediaplayer.MediaPlayer mediaPlayer() {
    return currentSession().mediaPlayer();
  }

  /**
   * Resolved on each call, so every lookup follows whichever session is current at that moment.
   */
  private PlaybackSession currentSession() {
    return App.app(getContext()).playbackSessionManager().currentSession();
  }

  protected PrefsManager prefsManager() {
    return App.app(getContext()).prefsManager();
  }

  private FeatureManager featureManager() {
    return App.app(getContext()).featureManager();
  }

  public boolean onscreenDisplayIsEnabled() {
    return onscreenDisplayIsEnabled;
  }

  public boolean allOSDControlsAreVisible() {
    return allOSDControlsAreVisible;
  }

  /**
   * Re-applies the dimensions that VLC last reported. The layout listener calls it after the
   * container resizes.
   */
  public void updateVideoSize() {
    updateVideoSize(videoWidth, videoHeight, videoVisibleWidth, videoVisibleHeight);
  }

  /**
   * A product of 0 or 1 means no real video size yet, for example a 0×1080 report. The vout is
   * given the view's size, and the aspect-ratio preference then gives the container size. The
   * surface is scaled beyond that by full-to-visible ratios, so padded rows or columns fall
   * outside the container.
   */
  private void updateVideoSize(int videoWidth, int videoHeight, int videoVisibleWidth, int videoVisibleHeight) {
    if (videoWidth * videoHeight <= 1) {
      LogUtils.debug("VLCVideoView.updateVideoSize, zero size for either video width or height so not updating video size");
      return;
    } else {
      LogUtils.debug("VLCVideoView.updateVideoSize, updating video size, videoWidth = " + videoWidth + ", videoHeight = " + videoHeight);
    }

    if (mediaPlayerIsUsable()) {
      vlcVout().setWindowSize(getWidth(), getHeight());
    }

    ViewSize videoSize = MediaUtils.aspectRatioAdjustedSize(prefsManager().aspectRatio(), getWidth(), getHeight(), videoWidth, videoHeight);
    updateViewToVideoSize(videoWidth, videoHeight, videoVisibleWidth, videoVisibleHeight, videoSize, videoSurface);

    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoSurfaceContainer.getLayoutParams();
    lp.width = videoSize.width();
    lp.height = videoSize.height();
    videoSurfaceContainer.setLayoutParams(lp);
    videoSurface.invalidate();
  }

  private void updateViewToVideoSize(int videoWidth, int videoHeight, int videoVisibleWidth, int videoVisibleHeight, ViewSize videoSize, View view) {
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
    // Example: container 1280×720, video 1920×1088 with 1920×1080 visible gives width 1280 and
    // height ceil(720×1088/1080) = ceil(725.33) = 726.
    lp.width  = (int) Math.ceil((float) videoSize.width() * videoWidth / videoVisibleWidth);
    lp.height = (int) Math.ceil((float) videoSize.height() * videoHeight / videoVisibleHeight);
    view.setLayoutParams(lp);
  }

  /**
   * Runs on every new video layout. Removing first keeps exactly one registration of the listener
   * on the parent.
   */
  private void registerLayoutSizeListener() {
    ViewGroup videoViewContainer = parentVideoViewContainer();
    videoViewContainer.removeOnLayoutChangeListener(updateVideoSizeLayoutListener);
    videoViewContainer.addOnLayoutChangeListener(updateVideoSizeLayoutListener);
  }

  /**
   * Keeps the button icon matching each reported play state.
   */
  private final class TogglePlayPauseMediaPlayerListener extends BaseMediaPlayerListener {
    @Override
    public void onMediaPlayerStateChanged(MediaPlayerStateChangedEvent mediaPlayerStateChangedEvent) {
      updatePlayPauseButton(mediaPlayerStateChangedEvent.isPlaying());
    }
  }

  private final class PlayPauseButtonClickListener implements OnClickListener {

    @Override
    public void onClick(View v) {
      mediaPlayer().togglePlayback(MediaPlayerActionSource.USER);
    }
  }

  /**
   * Every player state change, such as play or pause, shows the OSD briefly without changing which
   * controls are visible.
   */
  private final class ToggleOnscreenDisplayOnPlayPauseListener extends BaseMediaPlayerListener {
    @Override
    public void onMediaPlayerStateChanged(MediaPlayerStateChangedEvent mediaPlayerStateChangedEvent) {
      showOnscreenDisplayBriefly();
    }
  }

  /**
   * Forwards zoom manager events to the level text and the gesture-mode buttons.
   */
  private class UpdateZoomLevelZoomListener extends BaseZoomListener {
    @Override
    public void zoomUpdated(ZoomEvent zoomEvent) {
      updateZoomLevel(zoomEvent.zoomLevel());
    }

    @Override
    public void videoGesturesModeChanged(VideoGesturesMode videoGesturesMode) {
      updateVideoGesturesMode(videoGesturesMode);
    }

    @Override
    public void videoGesturesModeNotAvailable(VideoGesturesMode requestedVideoGesturesMode) {
      MessageUtils.displayLongMessage("Zoom gestures mode is not available because zoom is disabled - please enable video zoom from Settings", getContext());
    }
  }

  /**
   * Only changes larger than 50 px in either dimension trigger a resize. For example, a width
   * change from 1080 to 1100 is ignored, while 1080 to 1920 triggers one. This also ignores small
   * shifts in position, since only width and height are compared.
   */
  private class UpdateVideoSizeLayoutListener implements OnLayoutChangeListener {
    private static final int VIEW_UPDATE_THRESHOLD = 50;

    @Override
    public void onLayoutChange(final View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      final int width = Math.abs(right - left);
      final int oldWidth = Math.abs(oldRight - oldLeft);
      boolean widthChanged = Math.abs(oldWidth - width) > VIEW_UPDATE_THRESHOLD;
      final int height = Math.abs(bottom - top);
      final int oldHeight = Math.abs(oldBottom - oldTop);
      boolean heightChanged = Math.abs(oldHeight - height) > VIEW_UPDATE_THRESHOLD;

      if (heightChanged || widthChanged) {
        activity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            LogUtils.debug("VLCVideoView.onLayoutChange, requesting update of video size, width = " + width + ", oldWidth = " + oldWidth + ", height = " + height + ", oldHeight = " + oldHeight);
            updateVideoSize();
          }
        });
      }
    }
  }

  /**
   * Only the start matters: the state flag and container visibility switch when the fade begins,
   * not when it ends.
   */
  private class OnscreenDisplayVisibilityAnimationListener implements Animation.AnimationListener {
    private final boolean toVisible;

    public OnscreenDisplayVisibilityAnimationListener(boolean toVisible) {
      this.toVisible = toVisible;
    }

    @Override
    public void onAnimationStart(Animation animation) {
      onscreenDisplayIsEnabled = toVisible;
      updateVisibilityToPreventClicks(toVisible);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
  }

  /**
   * Each button carries a fixed mode. The zoom manager decides whether to switch, and reports back
   * through UpdateZoomLevelZoomListener.
   */
  private class SwitchVideoGesturesModeClickListener implements OnClickListener {
    private VideoGesturesMode videoGesturesMode;

    public SwitchVideoGesturesModeClickListener(VideoGesturesMode videoGesturesMode) {
      this.videoGesturesMode = videoGesturesMode;
    }

    @Override
    public void onClick(View v) {
      zoomGesturesManager().switchGesturesMode(videoGesturesMode);
    }
  }

  /**
   * Finishes the current activity and reopens the same media item, with the fullscreen mode
   * flipped and position unknown. isFullscreen() still returns this view's mode afterwards, so
   * analytics get both the old and the new value.
   */
  private class FullscreenClickListener implements OnClickListener {

    @Override
    public void onClick(View v) {
      activity().finish();
      boolean newFullscreenMode = !isFullscreen();
      AndroidUtils.openMediaPlayer(currentSession().mediaItem(), currentSession().mediaItem().mimeType(), false, MediaConstants.UNKNOWN_POSITION, newFullscreenMode, MediaEntryOrigin.MEDIA_FILES_BROWSER, getContext());
      App.app(getContext()).analyticsManager().trackFullscreenToggled(isFullscreen(), newFullscreenMode);
    }
  }

  /**
   * Assumes the view was created with an Activity as its context.
   */
  private Activity activity() {
    return (Activity) getContext();
  }

  /**
   * The base view is never fullscreen; a fullscreen subclass overrides this.
   */
  protected boolean isFullscreen() {
    return false;
  }

  /**
   * One object serves both as the vout callback and as the layout listener passed to attachViews.
   */
  private class VLCVOutListener implements IVLCVout.Callback, IVLCVout.OnNewVideoLayoutListener {

    @Override
    public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
      // The dimensions are stored before the guards, so a later updateVideoSize() can use them
      // even when this report is skipped.
      videoWidth = width;
      videoHeight = height;
      videoVisibleWidth = visibleWidth;
      videoVisibleHeight = visibleHeight;

      if (videoWidth * videoHeight <= 1) {
        return;
      }
      if (videoSurface == null || videoSurface.getHolder() == null) {
        return;
      }

      // Sizing comes first, and the parent is then watched so later container resizes apply these
      // dimensions again.
      updateVideoSize(videoWidth, videoHeight, videoVisibleWidth, videoVisibleHeight);
      registerLayoutSizeListener();
    }

    /**
     * Surface lifecycle callbacks are not used. Attachment is driven by moveMediaToForeground and
     * moveMediaToBackground instead.
     */
    @Override
    public void onSurfacesCreated(IVLCVout ivlcVout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout ivlcVout) {

    }
  }
}
