/*
 * Contract for saving and restoring a media item's playback progress across sessions.
 */
package com.zalremex.mediaplayer.playback.progress;

import com.zalremex.mediaplayer.command.CommandSource;

public interface ProgressHistoryManager {
    void initialise();
    void cleanup();
    void updateProgress(CommandSource commandSource);
    void initOrRestoreProgress(boolean resumeVideoImmediately, long initialMediaPositionMs);
}
