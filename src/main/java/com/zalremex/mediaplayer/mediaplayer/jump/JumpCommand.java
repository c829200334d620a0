/*
 * Seeks the player by a fixed offset from its current position; a negative offset moves backwards.
 */
package com.zalremex.mediaplayer.mediaplayer.jump;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;

public class JumpCommand extends BaseMediaPlayerCommand {
    private final long jumpMs;

    public JumpCommand(long jumpMs) {
        this.jumpMs = jumpMs;
    }

    @Override
    public void perform(CommandContext commandContext) {
        MediaPlayer mediaPlayer = mediaPlayer(commandContext.androidContext());
        // The target is the current position plus the offset: at 10000 ms with an offset of -5000,
        // this calls seekTo(5000).
        mediaPlayer.seekTo(mediaPlayer.getCurrentPositionMs() + jumpMs);
    }
}
