/*
 * Implements every ClipListener callback as a no-op, so a subclass overrides only the events it
 * handles, as ClipsControls' enablement listener does for the three working-clip events.
 */
package com.zalremex.mediaplayer.clips;

public class BaseClipListener implements ClipListener {

    @Override
    public void navigatedToClip(ClipPlaybackEvent event) {

    }

    @Override
    public void workingClipMarkingStarted(WorkingClipEvent event) {

    }

    @Override
    public void workingClipMarkingEnded(WorkingClipEvent event) {

    }

    @Override
    public void workingClipCancelled(WorkingClipEvent event) {

    }

    @Override
    public void clipPlaybackEnded(ClipPlaybackEvent event) {

    }

    @Override
    public void maxClipsReached() {

    }

    @Override
    public void noClipAtPlaybackPosition(String userMessage) {

    }
}
