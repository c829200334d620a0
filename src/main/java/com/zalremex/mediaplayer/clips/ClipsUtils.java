/*
 * Tests playback positions against clip annotations by building a MediaRange from each clip's
 * start and end and asking whether it covers the position. A null clip never matches.
 */
package com.zalremex.mediaplayer.clips;

import com.zalremex.mediaplayer.MediaRange;
import com.zalremex.mediaplayer.annotations.Annotation;

import java.util.List;

public class ClipsUtils {

    public static boolean positionIsWithinClip(long playbackPositionMs, Annotation clip) {
        if (clip != null) {
            MediaRange range = new MediaRange(clip.startPositionMs(), clip.endPositionMs());
            return range.covers(playbackPositionMs);
        } else {
            return false;
        }
    }

    /**
     * Scans in list order and returns the first clip that covers the position. Returns null when
     * none does or the list is empty.
     */
    public static Annotation lookupFirstClipContainingPosition(long currentPositionMs, List<Annotation> clips) {
        for(Annotation clip : clips) {
            if (positionIsWithinClip(currentPositionMs, clip)) {
                return clip;
            }
        }
        return null;
    }

    /**
     * Keeps scanning after a match, so among overlapping matches it returns the last one in list
     * order, or null if none match.
     */
    public static Annotation lookupClosestClipContainingPosition(long currentPositionMs, List<Annotation> clips) {
        Annotation result = null;
        for(Annotation clip : clips) {
            if (positionIsWithinClip(currentPositionMs, clip)) {
                result = clip;
            }
        }
        return result;
    }
}
