/*
 * Events raised while clips are marked and played: navigation to a clip, the working clip's
 * marking start, end and cancel, end of clip playback, the clip limit, and no clip at the
 * position.
 */
package com.zalremex.mediaplayer.clips;

public interface ClipListener {

    void navigatedToClip(ClipPlaybackEvent event);

    void workingClipMarkingStarted(WorkingClipEvent event);

    void workingClipMarkingEnded(WorkingClipEvent event);

    void workingClipCancelled(WorkingClipEvent event);

    void clipPlaybackEnded(ClipPlaybackEvent event);

    void maxClipsReached();

    void noClipAtPlaybackPosition(String userMessage);

}
