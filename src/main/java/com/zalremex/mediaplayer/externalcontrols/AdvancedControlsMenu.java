/*
 * Builds the narrated Controls menu from the list of command ids kept in preferences, and rebuilds
 * it when a narrated-menu preference changes. Each id is looked up in the command manager. Ids
 * that resolve to the do-nothing command are dropped, and the rest become items handed to the base
 * class, which appends a close entry and resets the highlight to the first item.
 */
package com.zalremex.mediaplayer.externalcontrols;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.command.CommandDescription;
import com.zalremex.mediaplayer.command.DoNothingCommand;
import com.zalremex.mediaplayer.command.MediaPlayerCommandManager;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AdvancedControlsMenu extends BaseExternalControlsMenu {
    private MediaPlayerCommandManager commandManager;
    private PrefsManager prefsManager;
    private Context context;
    private AdvancedControlMenuItem fallbackMenuItem;

    public AdvancedControlsMenu(MediaPlayerCommandManager commandsManager, PrefsManager prefsManager, ExternalMediaControlsMenuManager menuManager, Context context) {
        super(menuManager);
        this.commandManager = commandsManager;
        this.prefsManager = prefsManager;
        this.context = context;
        // The base class returns this when the highlight index is out of range, so selecting it
        // runs the do-nothing command rather than failing.
        fallbackMenuItem = new AdvancedControlMenuItem(DoNothingCommand.commandDescription(), context);

        // The listener is registered before the first build, and every later matching preference
        // change rebuilds the whole list, which also resets the highlight.
        prefsManager.addPreferenceChangeListener(new MenuCommandsPreferenceChangeListener());
        initMenu();
    }

    private void initMenu() {
        LogUtils.debug("AdvancedControlsMenu.initMenu, initialising menu");
        List<String> configuredIds = prefsManager.externalMediaControlsMenuCommands();
        List<ExternalControlsMenuItem> itemsToAdd = new ArrayList<>();
        for (String configuredId : configuredIds) {
            CommandDescription commandDescription = commandManager.commandDescriptionOrNothing(configuredId);
            // Entries that resolve to the do-nothing command are skipped, so an empty or fully
            // skipped list leaves only the close item.
            if (DoNothingCommand.isDoNothing(commandDescription)) {
                continue;
            }
            itemsToAdd.add(new AdvancedControlMenuItem(commandDescription, context));
        }

        updateMenuItems(itemsToAdd);
    }

    @Override
    protected ExternalControlsMenuItem fallbackMenuItem() {
        return fallbackMenuItem;
    }

    @Override
    public MenuType type() {
        return MenuType.ADVANCED_CONTROLS;
    }

    @Override
    public String title() {
        return "Controls";
    }

    private class MenuCommandsPreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener  {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (ExternalMediaControlsMenuUtils.isExternalControlMenuPref(key)) {
                initMenu();
            }
        }
    }
}
