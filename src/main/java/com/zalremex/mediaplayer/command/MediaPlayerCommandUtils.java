/*
 * Static helpers that turn a command id into a runnable CommandUsage and run it. command() looks
 * the id up in the app's command manager, falls back to a placeholder error description, creates
 * the command and copies the description's group and flags into the usage. perform() runs the
 * command and then reports analytics when the usage allows it; performWithMediaInteraction also
 * tells a BaseMediaPlayerActivity context that media was touched. The view helpers build the usage
 * once when registering and hand it to a MediaPlayerClickListener.
 */
package com.zalremex.mediaplayer.command;

import android.content.Context;
import android.view.View;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.BaseMediaPlayerActivity;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;
import com.zalremex.mediaplayer.ui.ImageText;
import com.zalremex.mediaplayer.ui.MediaPlayerClickListener;

public class MediaPlayerCommandUtils {

    /**
     * The usage keeps the requested id even when the placeholder is used, whose own description id
     * is "system.placeholderError".
     */
    public static CommandUsage command(String commandId, CommandSource commandSource,CommandContext commandContext) {
        CommandDescription commandDescription = commandDescriptionOrPlaceholder(commandId, commandContext);
        // Every call creates a new command instance from the description.
        MediaPlayerCommand command = commandDescription.createCommand(commandContext);
        return new CommandUsage(command, commandId, commandSource,commandDescription.group(),commandDescription.interactsWithMedia(),commandDescription.shouldTrackAnalytics());
    }

    /**
     * An unregistered id gets the placeholder's description, whose command names the requested id.
     */
    private static CommandDescription commandDescriptionOrPlaceholder(String commandId, CommandContext commandContext) {
        CommandDescription commandDescription = commandDescription(commandId,commandContext);
        if (commandDescription == null) {
            commandDescription = PlaceholderErrorCommand.commandDescription(commandId);
        }
        return commandDescription;
    }

    /**
     * Returns null for an unregistered id; callers that need a non-null value go through
     * commandDescriptionOrPlaceholder.
     */
    public static CommandDescription commandDescription(String commandId, CommandContext commandContext) {
        return App.app(commandContext.androidContext()).commandManager().commandDescription(commandId);
    }

    public static void performWithMediaInteraction(CommandUsage commandUsage, CommandContext commandContext) {
        // The command runs and analytics are tracked before the activity is notified.
        perform(commandUsage,commandContext);
        notifyOfMediaInteractionIfRequired(commandUsage, commandContext);
    }

    private static void notifyOfMediaInteractionIfRequired(CommandUsage commandUsage, CommandContext commandContext) {
        if (commandUsage.interactsWithMedia()) {
            notifyOnMediaInteraction(commandContext.androidContext());
        }
    }

    public static void notifyOnMediaInteraction(Context context) {
        // Any context that is not a BaseMediaPlayerActivity is ignored.
        if (context instanceof BaseMediaPlayerActivity) {
            ((BaseMediaPlayerActivity)context).onMediaInteraction();
        }
    }

    public static void perform(CommandUsage commandUsage, CommandContext commandContext) {
        // The command runs first, so an exception thrown by it skips analytics tracking.
        commandUsage.command().perform(commandContext);

        if (commandUsage.shouldTrackAnalytics()) {
            App.app(commandContext.androidContext()).analyticsManager().trackAdvancedControlUsed(commandUsage);
        }
    }

    public static void perform(String commandId, CommandSource commandSource,Context context) {
        CommandContext commandContext = CommandContext.create(context);
        CommandUsage commandUsage = command(commandId, commandSource, commandContext);
        perform(commandUsage,commandContext);
    }

    private static void registerCommandWithView(View view,CommandContext commandContext,String commandId,CommandSource commandSource) {
        CommandUsage commandUsage = command(commandId, commandSource,commandContext);
        // The usage is built here once, and the listener is given that same CommandUsage for the
        // view.
        view.setOnClickListener(new MediaPlayerClickListener(commandUsage, commandContext));
    }

    public static CommandContext registerCommandWithView(View view, String commandId, Context context) {
        CommandContext commandContext = CommandContext.create(context);
        // These view helpers always record the source as ADVANCED_CONTROLS.
        registerCommandWithView(view, commandContext, commandId, CommandSource.ADVANCED_CONTROLS);
        return commandContext;
    }

    public static void registerImageTextWithCommand(ImageText imageText, String commandId, Context context) {
        CommandContext commandContext = registerCommandWithView(imageText, commandId, context);
        // The description is looked up again only for the label; an unknown id gets the
        // placeholder title "Error".
        imageText.setImageTextText(commandDescriptionOrPlaceholder(commandId, commandContext).titleInGroup(commandContext));
    }
}
