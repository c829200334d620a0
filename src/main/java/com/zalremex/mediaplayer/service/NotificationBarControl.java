/*
 * Fixed set of six notification bar control slots. Each has a numeric id, a preference key built
 * from that id and a default command: short jumps back and forward, slow and fast speed presets,
 * and two slots that do nothing. orderedActions returns the slots sorted by id.
 */
package com.zalremex.mediaplayer.service;

import com.zalremex.mediaplayer.playbackspeed.SpeedCommandUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public enum NotificationBarControl {
    CONTROL_1(1, "fixedJump.shortBackwards"), CONTROL_2(2, "fixedJump.shortForwards"), CONTROL_3(3, SpeedCommandUtils.speedPresetCommandId("speedPresetSlow")), CONTROL_4(4, SpeedCommandUtils.speedPresetCommandId("speedPresetFast")), CONTROL_5(5, "general.doNothing"), CONTROL_6(6, "general.doNothing");

    /**
     * Orders slots by ascending id.
     */
    private static class NotificationBarControlComparator implements Comparator<NotificationBarControl> {
        @Override
        public int compare(NotificationBarControl o1, NotificationBarControl o2) {
            return Integer.compare(o1.id(), o2.id());
        }
    }

    public static List<NotificationBarControl> orderedActions() {
        // A fresh ArrayList, so callers can change it freely; sorting keeps id order even if the
        // constants are declared in another order.
        ArrayList<NotificationBarControl> allActions = new ArrayList<>(Arrays.asList(NotificationBarControl.values()));
        Collections.sort(allActions, new NotificationBarControlComparator());
        return allActions;
    }

    private int id;
    private String prefId;
    private String defaultCommandId;

    NotificationBarControl(int id, String defaultCommandId) {
        this.id = id;
        // For example, CONTROL_3 gets the key "notificationBarControlsAction3".
        this.prefId = NotificationBarControlsUtils.notificationBarControlId(id);
        this.defaultCommandId = defaultCommandId;
    }

    public int id() {
        return id;
    }

    public String prefId() {
        return prefId;
    }

    public String defaultCommandId() {
        return defaultCommandId;
    }
}
