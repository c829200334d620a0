/*
 * Snapshot of the AB repeat state passed to repeat listeners, as in the pause handler's
 * afterRepeat. It records whether each mark is set and its time in milliseconds, which actions are
 * allowed, and whether repeat is fully on. Fields are set only in the constructor, and
 * commandSource always reports SEGMENT_REPEAT_MANAGER.
 */
package com.zalremex.mediaplayer.segments;

import com.zalremex.mediaplayer.command.CommandSource;

public class SegmentRepeatEvent {
    private final boolean startIsMarked;
    private final long startTimeMs;
    private final boolean canMarkStart;
    private final boolean endIsMarked;
    private final long endTimeMs;
    private final boolean canMarkEnd;
    private final boolean canDisable;
    /**
     * Unlike the other fields this one is not final, yet nothing in the class writes it after
     * construction.
     */
    private boolean isFullyEnabled;

    /**
     * Takes eight positional arguments with several booleans in a row. The order is start mark,
     * start time, canMarkStart, end mark, end time, canMarkEnd, canDisable, isFullyEnabled.
     */
    public SegmentRepeatEvent(boolean startIsMarked, long startTimeMs, boolean canMarkStart, boolean endIsMarked, long endTimeMs, boolean canMarkEnd, boolean canDisable, boolean isFullyEnabled) {
        this.startIsMarked = startIsMarked;
        this.startTimeMs = startTimeMs;
        this.canMarkStart = canMarkStart;
        this.endIsMarked = endIsMarked;
        this.endTimeMs = endTimeMs;
        this.canMarkEnd = canMarkEnd;
        this.canDisable = canDisable;
        this.isFullyEnabled = isFullyEnabled;
    }

    public boolean canMarkStart() {
        return canMarkStart;
    }

    public boolean canMarkEnd() {
        return canMarkEnd;
    }

    public boolean canDisable() {
        return canDisable;
    }

    public boolean isFullyEnabled() {
        return isFullyEnabled;
    }

    public boolean startIsMarked() {
        return startIsMarked;
    }

    public long startTimeMs() {
        return startTimeMs;
    }

    public boolean endIsMarked() {
        return endIsMarked;
    }

    public long endTimeMs() {
        return endTimeMs;
    }

    public CommandSource commandSource() {
        return CommandSource.SEGMENT_REPEAT_MANAGER;
    }
}
