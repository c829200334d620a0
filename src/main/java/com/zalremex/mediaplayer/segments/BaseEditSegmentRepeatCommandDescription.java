/*
 * Describes the commands that edit the AB start or end marker by a short step in a given
 * direction. It builds the long name, a group title and a two-line short title from the marker
 * label and direction. The command is available only when the feature manager allows editing AB
 * repeat times.
 */
package com.zalremex.mediaplayer.segments;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandDescription;

public abstract class BaseEditSegmentRepeatCommandDescription extends CommandDescription {

    protected static final String BACK = "backwards";
    protected static final String FORWARD = "forwards";
    private final String abMarker;
    private final String direction;

    public BaseEditSegmentRepeatCommandDescription(String id, String abMarker, String direction) {
        super(id, "Edit AB", buildName(abMarker, direction), SegmentRepeatCommandUtils.COMMAND_GROUP);
        this.abMarker = abMarker;
        this.direction = direction;
    }

    /**
     * Example: "A (Start)" with "backwards" gives "Edit A (Start) - short backwards".
     */
    private static String buildName(String abMarker, String direction) {
        return String.format("Edit %s - short %s", abMarker, direction);
    }

    @Override
    protected String defaultTitleInGroup() {
        return ABRepeatUtils.abRepeatDeltaSecondsDisplay();
    }

    @Override
    public String shortTitle(CommandContext commandContext) {
        // Example: backwards on "A (Start)" gives "<< 0.5s" on the first line and "A (Start)" on
        // the second.
        return String.format("%s %s\n%s", directionDisplay(), ABRepeatUtils.abRepeatDeltaSecondsDisplay(), abMarker);
    }

    private String directionDisplay() {
        // Any direction other than BACK, not just FORWARD, shows ">>".
        if (direction.equals(BACK)) {
            return "<<";
        }
        return ">>";
    }

    @Override
    public boolean featureIsEnabled(CommandContext commandContext) {
        return featureManager(commandContext).canEditABRepeat();
    }
}
