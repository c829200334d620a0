/*
 * Lists the three delay choices, each tied to a radio button id in the delay dialog layout and a
 * display label. The id maps a mode to the button to pre-check and maps the checked button back to
 * a mode.
 */
package com.zalremex.mediaplayer.subtitles;

import com.zalremex.mediaplayer.R;

public enum SubtitlesDelayMode {

    NO_DELAY("No Delay", R.id.subtitlesDelayNoDelay),
    MOVE_SUBTITLES_EARLIER("Move Subtitles Earlier", R.id.subtitlesDelayMoveEarlier),
    MOVE_SUBTITLES_LATER("Move Subtitles Later", R.id.subtitlesDelayMoveLater);

    private String description;

    /**
     * Linear scan over the constants; an unknown id, such as -1 when nothing is checked, falls
     * back to `NO_DELAY` rather than null.
     */
    public static SubtitlesDelayMode findSubtitlesDelayModeByResourceId(int subtitlesDelayModeRadioButtonId) {
        for (SubtitlesDelayMode subtitlesDelayMode : values()) {
            if (subtitlesDelayMode.subtitleRadioButtonResourceId() == subtitlesDelayModeRadioButtonId) {
                return subtitlesDelayMode;
            }
        }
        return NO_DELAY;
    }

    private int subtitleRadioButtonResourceId;

    SubtitlesDelayMode(String description, int subtitleRadioButtonResourceId) {
        this.description = description;
        this.subtitleRadioButtonResourceId = subtitleRadioButtonResourceId;
    }

    public int subtitleRadioButtonResourceId() {
        return subtitleRadioButtonResourceId;
    }

    public String description() {
        return description;
    }
}
