/*
 * Seeks the current playback session's player to a position in milliseconds and then reports a
 * media interaction.
 */
package com.zalremex.mediaplayer.jump;

import android.content.Context;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.command.MediaPlayerCommandUtils;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;

public class JumpUtils {
  public static void jumpToMediaTime(long progressMillis, Context context) {
    mediaPlayer(context).seekTo(progressMillis);
    MediaPlayerCommandUtils.notifyOnMediaInteraction(context);
  }

  /**
   * Assumes a current session exists when called.
   */
  private static MediaPlayer mediaPlayer(Context context) {
    return App.app(context).playbackSessionManager().currentSession().mediaPlayer();
  }
}
