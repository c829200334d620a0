/*
 * A single action, run against the supplied CommandContext.
 */
package com.zalremex.mediaplayer.mediaplayer;

import com.zalremex.mediaplayer.command.CommandContext;

public interface MediaPlayerCommand {
    void perform(CommandContext commandContext);
}
