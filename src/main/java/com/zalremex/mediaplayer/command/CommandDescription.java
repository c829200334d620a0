package com.zalremex.mediaplayer.command;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.pro.licence.FeatureManager;

/**
 * Describes a registrable command: its id, titles and group, plus hooks subclasses override for
 * licensing, notification and analytics. It also acts as the factory that creates the command
 * itself.
 */
public abstract class CommandDescription implements MediaPlayerCommandFactory {
    private final String id;
    private final String titleInGroup;
    private final String title;
    private final CommandGroup group;

    public CommandDescription(String id, String titleInGroup, String title,CommandGroup group) {
        this.id = id;
        this.titleInGroup = titleInGroup;
        this.title = title;
        this.group = group;
    }

    /**
     * Id that identifies this command
     */
    public String id() {
        return id;
    }

    /**
     * A short title for this command
     */
    public String titleInGroup(CommandContext commandContext) {
        // Locked features keep their title but get a " (Pro)" suffix, e.g. "Loop" becomes "Loop
        // (Pro)".
        if (!featureIsEnabled(commandContext)) {
            return proLabelledTitle(defaultTitleInGroup());
        }
        return defaultTitleInGroup();
    }

    private String proLabelledTitle(String title) {
        return title + " (Pro)";
    }

    protected String defaultTitleInGroup() {
        return titleInGroup;
    }

    /**
     * A short title for this command
     * Same as titleInGroup unless titleInGroup is overridden
     */
    public String shortTitle(CommandContext commandContext) {
        return titleInGroup(commandContext);
    }

    /**
     * A title for this command that is useful for when the group is not included
     * Alternate is the case where you access across groups
     */
    public String fullTitleInGroup(CommandContext commandContext) {
        // Same Pro labelling as titleInGroup, but applied to the full title instead of
        // defaultTitleInGroup.
        if (!featureIsEnabled(commandContext)) {
            return proLabelledTitle(title);
        }
        return title;
    }

    /**
     * The group this command belongs to
     */
    public CommandGroup group() {
        return group;
    }

    protected FeatureManager featureManager(CommandContext commandContext) {
        return App.app(commandContext.androidContext()).featureManager();
    }

    /**
     * Only EXTERNAL_MEDIA_CONTROLS returns true by default. Every other source is silent unless a
     * subclass overrides this.
     */
    public boolean shouldNotifyUser(CommandSource commandSource) {
        // By default external controls require a notification
        return commandSource == CommandSource.EXTERNAL_MEDIA_CONTROLS;
    }

    /**
     * Always enabled here, so base titles never get the Pro suffix. Subclasses can override this,
     * for example by consulting featureManager.
     */
    public boolean featureIsEnabled(CommandContext commandContext) {
        return true;
    }

    /**
     * Does this command interact with media controls
     * e.g. showing media controls or pausing media
     */
    public boolean interactsWithMedia() {
        return true;
    }

    public boolean requiresMediaPlayerFocus() {
        return false;
    }

    public boolean shouldTrackAnalytics() {
        return true;
    }
}
