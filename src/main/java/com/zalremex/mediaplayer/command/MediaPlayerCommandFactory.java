/*
 * Turns a CommandContext into a MediaPlayerCommand; CommandDescription implements it.
 */
package com.zalremex.mediaplayer.command;

import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;

public interface MediaPlayerCommandFactory {
    MediaPlayerCommand createCommand(CommandContext commandContext);
}
