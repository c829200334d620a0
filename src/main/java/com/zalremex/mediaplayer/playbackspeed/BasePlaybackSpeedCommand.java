/*
 * Common parent for the commands that step playback speed up or down.
 */
package com.zalremex.mediaplayer.playbackspeed;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;

public abstract class BasePlaybackSpeedCommand extends BaseMediaPlayerCommand {
}
