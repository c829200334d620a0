/*
 * Gives PlaybackModeListener empty callbacks, so subclasses override only the switched or
 * not-applied event they need.
 */
package com.zalremex.mediaplayer.playback;

public abstract class BasePlaybackModeListener implements PlaybackModeListener {

	@Override
	public void playbackModeSwitched(PlaybackModeEvent switchEvent) {

	}

	@Override
	public void playbackModeSwitchNotApplied(PlaybackModeNotAppliedEvent event) {

	}
}
