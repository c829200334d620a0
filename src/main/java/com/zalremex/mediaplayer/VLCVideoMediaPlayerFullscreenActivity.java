package com.zalremex.mediaplayer;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * Fullscreen variant of the video player screen. Its layout holds a VLCVideoViewFullscreen, which
 * carries the advanced controls inside the on-screen display.
 */
public class VLCVideoMediaPlayerFullscreenActivity extends VLCVideoMediaPlayerActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Set before the content view is built, so the video fills the screen from the start.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected int videoPlayerLayout() {
    return R.layout.activity_video_media_player_fullscreen;
  }

  /**
   * Also lets the "when fullscreen" screen orientations apply.
   */
  @Override
  protected boolean isFullscreen() {
    return true;
  }

  @Override
  protected String analyticsScreenName() {
    return "VideoPlayerFullscreen";
  }
}
