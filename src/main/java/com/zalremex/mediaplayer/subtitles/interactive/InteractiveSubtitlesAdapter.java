/*
 * Supplies the rows of the interactive subtitles list, each showing one subtitle's text with HTML
 * formatting stripped, its start and end time, and an options button. Row count and items are read
 * live from the interactive subtitles manager, so the adapter keeps no copy and shows whatever the
 * manager holds when the list asks. Tapping a row's options button turns autoscroll off and opens
 * a popup menu whose item ids map to command ids. Picking an item builds a command that carries
 * the row's subtitle as its context and runs it through the media player command utilities.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.BaseMediaPlayerActivity;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.RuntimeEnvironment;
import com.zalremex.mediaplayer.TimeUtils;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.command.MediaPlayerCommandUtils;
import com.zalremex.mediaplayer.segments.ABRepeatManager;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.util.HashMap;
import java.util.Map;

import static com.zalremex.mediaplayer.subtitles.interactive.InteractiveSubtitlesCommandUtils.CLIP_AT_SUBTITLE_COMMAND_ID;
import static com.zalremex.mediaplayer.subtitles.interactive.InteractiveSubtitlesCommandUtils.END_CLIP_SUBTITLE_COMMAND_ID;
import static com.zalremex.mediaplayer.subtitles.interactive.InteractiveSubtitlesCommandUtils.MARK_AB_AT_SUBTITLE_COMMAND_ID;
import static com.zalremex.mediaplayer.subtitles.interactive.InteractiveSubtitlesCommandUtils.MARK_AB_END_AT_SUBTITLE_COMMAND_ID;
import static com.zalremex.mediaplayer.subtitles.interactive.InteractiveSubtitlesCommandUtils.MARK_AB_START_AT_SUBTITLE_COMMAND_ID;
import static com.zalremex.mediaplayer.subtitles.interactive.InteractiveSubtitlesCommandUtils.START_CLIP_SUBTITLE_COMMAND_ID;
import static com.zalremex.mediaplayer.subtitles.interactive.InteractiveSubtitlesUtils.removeSubtitleHtmlFormatting;

public class InteractiveSubtitlesAdapter extends BaseAdapter {
    private final InteractiveSubtitlesManager interactiveSubtitlesManager;
    private final ABRepeatManager abRepeatManager;
    private final BaseMediaPlayerActivity activity;


    public InteractiveSubtitlesAdapter(InteractiveSubtitlesManager interactiveSubtitlesManager,
                                       ABRepeatManager abRepeatManager,
                                       BaseMediaPlayerActivity activity) {
        this.interactiveSubtitlesManager = interactiveSubtitlesManager;
        this.abRepeatManager = abRepeatManager;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Row count is the manager's current size, so notifyDataSetChanged is all that is needed
        // after the manager's subtitles change.
        return interactiveSubtitlesManager.subtitlesSize();
    }

    @Override
    public Object getItem(int position) {
        // Valid positions are 0 to getCount() - 1, and each maps straight to the manager's index.
        return interactiveSubtitlesManager.subtitleAtIndex(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable across data changes: row 3 keeps id 3
        // whatever subtitle it holds.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View resultView;
        // ListView passes a recycled row when it has one, so a new row is inflated only when none
        // is offered.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            resultView = inflater.inflate(R.layout.layout_subtitle_item, null);
        } else {
            resultView = convertView;
        }
        Subtitle subtitle = (Subtitle)getItem(position);
        TextView subtitleText = (TextView)resultView.findViewById(R.id.subtitleItemText);
        subtitleText.setText(removeSubtitleHtmlFormatting(subtitle.cue().text()));
        TextView startEndTime = (TextView)resultView.findViewById(R.id.subtitleItemStartEndTime);
        String startEndText = TimeUtils.mediaDisplayFormatted(subtitle.startTimeMs()) + " - " + TimeUtils.mediaDisplayFormatted(subtitle.endTimeMs());
        startEndTime.setText(startEndText);
        ImageView subtitleOptions = (ImageView)resultView.findViewById(R.id.subtitleItemShowMenu);
        // A new listener is attached on every bind because a recycled row would otherwise still
        // open the menu for the subtitle it showed before.
        subtitleOptions.setOnClickListener(new ShowMenuListener(subtitle));
        return resultView;
    }

    /**
     * Opens the options menu for one subtitle, holding the menu-id to command-id map shared with
     * the click handler it creates.
     */
    private final class ShowMenuListener implements View.OnClickListener {
        private final Subtitle subtitle;
        private Map<Integer, String> commandsByMenuId;

        public ShowMenuListener(Subtitle subtitle) {
            this.subtitle = subtitle;
            // The map is rebuilt for each listener, and a listener is made on each row bind.
            this.commandsByMenuId = buildMenuCommands();
        }

        @Override
        public void onClick(final View v) {
            // With autoscroll off, the list's autoscroll step returns early, so the list does not
            // move away from the row the menu is anchored to.
            interactiveSubtitlesManager.disableAutoscroll(UpdatedBy.SYSTEM);
            buildMenu(v);
        }

        private void buildMenu(final View v) {
            PopupMenu menu = new PopupMenu(activity, v);
            menu.setOnMenuItemClickListener(new SubtitleMenuHandler(subtitle, commandsByMenuId));
            menu.inflate(R.menu.interactive_subtitles_menu);
            // Group dividers are set only on Android 9 (API 28) or higher, where
            // setGroupDividerEnabled exists.
            enableGroupMenuSeparators(menu);
            updateMenuTitles(menu);
            menu.show();
        }

        private void enableGroupMenuSeparators(final PopupMenu menu) {
            if(RuntimeEnvironment.isAndroid9OrHigher()) {
                menu.getMenu().setGroupDividerEnabled(true);
            }
        }

        /**
         * Each title comes from the command manager's description of the mapped command, worded
         * for this subtitle's context rather than the static menu text.
         */
        private void updateMenuTitles(final PopupMenu menu) {
            InteractiveSubtitleCommandContext commandContext = new InteractiveSubtitleCommandContext(subtitle, activity);
            for(Integer menuId : commandsByMenuId.keySet()) {
                MenuItem menuItem = menu.getMenu().findItem(menuId);
                // Ids in the map that the inflated menu lacks are skipped instead of failing.
                if(menuItem == null) {
                    continue;
                }
                String commandId = commandsByMenuId.get(menuId);
                menuItem.setTitle(App.app(activity).commandManager().commandDescriptionOrNothing(commandId).titleInGroup(commandContext));
            }
        }

        /**
         * Six menu items are mapped: A-B start, A-B end, A-B at the subtitle, and the same three
         * for clips.
         */
        private Map<Integer, String> buildMenuCommands() {
            Map<Integer, String> commands = new HashMap<>();
            commands.put(R.id.actionInteractiveSubtitlesABRepeatStart, MARK_AB_START_AT_SUBTITLE_COMMAND_ID);
            commands.put(R.id.actionInteractiveSubtitlesABRepeatEnd, MARK_AB_END_AT_SUBTITLE_COMMAND_ID);
            commands.put(R.id.actionInteractiveSubtitlesABRepeatAtSubtitle, MARK_AB_AT_SUBTITLE_COMMAND_ID);
            commands.put(R.id.actionInteractiveSubtitlesStartClip, START_CLIP_SUBTITLE_COMMAND_ID);
            commands.put(R.id.actionInteractiveSubtitlesEndClip, END_CLIP_SUBTITLE_COMMAND_ID);
            commands.put(R.id.actionInteractiveSubtitlesClipAtSubtitle, CLIP_AT_SUBTITLE_COMMAND_ID);
            return commands;
        }
    }

    /**
     * Runs the command mapped to a chosen menu item against the subtitle the menu was opened for.
     */
    private final class SubtitleMenuHandler implements PopupMenu.OnMenuItemClickListener {
        private final Subtitle subtitle;
        private Map<Integer, String> menuCommands;

        public SubtitleMenuHandler(Subtitle subtitle, Map<Integer, String> menuCommands) {
            this.subtitle = subtitle;
            this.menuCommands = menuCommands;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // The int item id is boxed to Integer to look it up in the map.
            String commandId = menuCommands.get(menuItem.getItemId());
            if(commandId == null) {
                LogUtils.debug("InteractiveSubtitlesAdapter.onMenuItemClick, couldn't find menu item with ID " + menuItem.getItemId());
                // Returning false tells PopupMenu the click was not consumed, so other handling
                // may run.
                return false;
            }

            performCommand(commandId);
            return true;
        }

        private void performCommand(final String commandId) {
            // A fresh context ties the command to this subtitle and the activity at click time.
            InteractiveSubtitleCommandContext commandContext = new InteractiveSubtitleCommandContext(subtitle, activity);

            MediaPlayerCommandUtils.performWithMediaInteraction(
                    MediaPlayerCommandUtils.command(commandId, CommandSource.INTERACTIVE_SUBTITLES_MENU, commandContext),
                    commandContext);
        }
    }

}
