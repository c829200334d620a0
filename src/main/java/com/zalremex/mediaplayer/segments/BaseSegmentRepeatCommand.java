/*
 * Base for segment-repeat commands, resolving the ABRepeatManager of whichever playback session is
 * current when called.
 */
package com.zalremex.mediaplayer.segments;

import android.content.Context;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;

public abstract class BaseSegmentRepeatCommand extends BaseMediaPlayerCommand {

    protected ABRepeatManager abRepeatManager(Context context) {
        return app(context).playbackSessionManager().currentSession().abRepeatManager();
    }
}
