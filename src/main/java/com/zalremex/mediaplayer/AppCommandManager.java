/*
 * Registers a description for each player command the app offers with a MediaPlayerCommandManager,
 * in a single static pass. The caller supplies the manager, and initCommandManager gives it one
 * description per command. Most descriptions come from a static commandDescription factory on the
 * command class itself; the six fixed-size jumps come from JumpCommandUtils instead. The calls are
 * grouped by package: playback and device, jumps, playback speed, annotations, clips, segments,
 * on-screen and interactive subtitles, speech, and external controls, with the no-op command last.
 * This class keeps no state, so everything registered lives in the manager that was passed in.
 */
package com.zalremex.mediaplayer;

import com.zalremex.mediaplayer.annotations.AddAnnotationCommand;
import com.zalremex.mediaplayer.annotations.MarkABRepeatAtBookmarksCommand;
import com.zalremex.mediaplayer.annotations.NavigateToNextAnnotationCommand;
import com.zalremex.mediaplayer.annotations.NavigateToPreviousAnnotationCommand;
import com.zalremex.mediaplayer.annotations.ShowAnnotationsForMediaCommand;
import com.zalremex.mediaplayer.clips.CancelWorkingClipCommand;
import com.zalremex.mediaplayer.clips.MarkABRepeatAtActiveClipCommand;
import com.zalremex.mediaplayer.clips.MarkClipEndCommand;
import com.zalremex.mediaplayer.clips.MarkClipStartCommand;
import com.zalremex.mediaplayer.clips.NavigateToNextClipCommand;
import com.zalremex.mediaplayer.clips.NavigateToPreviousClipCommand;
import com.zalremex.mediaplayer.clips.ShowClipsForMediaCommand;
import com.zalremex.mediaplayer.clips.SwitchClipPlaybackModeCommand;
import com.zalremex.mediaplayer.command.DoNothingCommand;
import com.zalremex.mediaplayer.command.MediaPlayerCommandManager;
import com.zalremex.mediaplayer.device.DecreaseVolumeCommand;
import com.zalremex.mediaplayer.device.IncreaseVolumeCommand;
import com.zalremex.mediaplayer.externalcontrols.CloseExternalControlMenuCommand;
import com.zalremex.mediaplayer.externalcontrols.ToggleExternalControlMenuCommand;
import com.zalremex.mediaplayer.externalcontrols.ToggleFavouritesMenuCommand;
import com.zalremex.mediaplayer.externalcontrols.TogglePlaylistMenuCommand;
import com.zalremex.mediaplayer.mediaplayer.jump.JumpCommandUtils;
import com.zalremex.mediaplayer.mediaplayer.jump.JumpToBeginningOfMediaCommand;
import com.zalremex.mediaplayer.mediaplayer.jump.JumpToTimeCommand;
import com.zalremex.mediaplayer.playback.PlayNextMediaCommand;
import com.zalremex.mediaplayer.playback.PlayPauseMediaCommand;
import com.zalremex.mediaplayer.playback.PlayPreviousMediaCommand;
import com.zalremex.mediaplayer.playback.StopPlaybackCommand;
import com.zalremex.mediaplayer.playbackspeed.DecreaseSpeedCommand;
import com.zalremex.mediaplayer.playbackspeed.IncreaseSpeedCommand;
import com.zalremex.mediaplayer.playbackspeed.NormalPlaybackSpeedCommand;
import com.zalremex.mediaplayer.playbackspeed.SpeedPresetCommand;
import com.zalremex.mediaplayer.playbackspeed.SpeedPresetsDialogCommand;
import com.zalremex.mediaplayer.segments.ChangeAlternateABRepeatSpeedsCommand;
import com.zalremex.mediaplayer.segments.ChangePauseBetweenABRepeatCommand;
import com.zalremex.mediaplayer.segments.DisableSegmentRepeatCommand;
import com.zalremex.mediaplayer.segments.EditEndShortBackSegmentRepeatCommand;
import com.zalremex.mediaplayer.segments.EditEndShortForwardSegmentRepeatCommand;
import com.zalremex.mediaplayer.segments.EditStartShortBackSegmentRepeatCommand;
import com.zalremex.mediaplayer.segments.EditStartShortForwardSegmentRepeatCommand;
import com.zalremex.mediaplayer.segments.MarkEndSegmentRepeatCommand;
import com.zalremex.mediaplayer.segments.MarkStartSegmentRepeatCommand;
import com.zalremex.mediaplayer.segments.QuickSetABRepeatCommand;
import com.zalremex.mediaplayer.segments.ReplaySegmentRepeatCommand;
import com.zalremex.mediaplayer.segments.SaveABRepeatAsClipCommand;
import com.zalremex.mediaplayer.segments.ToggleSegmentRepeatCommand;
import com.zalremex.mediaplayer.speech.NarrateMediaDetailsCommand;
import com.zalremex.mediaplayer.subtitles.interactive.ChangeInteractiveSubtitlesDelayCommand;
import com.zalremex.mediaplayer.subtitles.interactive.LoadExternalInteractiveSubtitlesCommand;
import com.zalremex.mediaplayer.subtitles.interactive.MarkABEndSubtitleCommand;
import com.zalremex.mediaplayer.subtitles.interactive.MarkABRepeatAtSubtitleCommand;
import com.zalremex.mediaplayer.subtitles.interactive.MarkABStartSubtitleCommand;
import com.zalremex.mediaplayer.subtitles.interactive.MarkClipAtSubtitleCommand;
import com.zalremex.mediaplayer.subtitles.interactive.MarkClipEndSubtitleCommand;
import com.zalremex.mediaplayer.subtitles.interactive.MarkClipStartSubtitleCommand;
import com.zalremex.mediaplayer.subtitles.interactive.ToggleSubtitlesAutoscrollCommand;
import com.zalremex.mediaplayer.subtitles.onscreen.ChangeOnscreenSubtitlesDelayCommand;
import com.zalremex.mediaplayer.subtitles.onscreen.ChooseSubtitlesCommand;
import com.zalremex.mediaplayer.subtitles.onscreen.LoadExternalOnscreenSubtitlesCommand;

/**
 * Has only the static initCommandManager method and no fields, so callers use it without creating
 * an instance.
 */
public class AppCommandManager {

  /**
   * Each call hands one description to the given manager, in the order written here. A command
   * whose description is not passed here is not registered by this method, so a new command needs
   * its own line, normally in the block for its package. Running this twice on the same manager
   * passes every description a second time, and addCommandDescription decides what happens then.
   */
  public static void initCommandManager(MediaPlayerCommandManager commandManager) {
    // The playback and device commands come first: play or pause, next, previous, stop, and volume
    // up and down. None of these description factories takes an argument.
    commandManager.addCommandDescription(PlayPauseMediaCommand.commandDescription());
    commandManager.addCommandDescription(PlayNextMediaCommand.commandDescription());
    commandManager.addCommandDescription(PlayPreviousMediaCommand.commandDescription());
    commandManager.addCommandDescription(StopPlaybackCommand.commandDescription());
    commandManager.addCommandDescription(IncreaseVolumeCommand.commandDescription());
    commandManager.addCommandDescription(DecreaseVolumeCommand.commandDescription());

    // The short, medium and long jumps, each forwards and backwards, are described by six separate
    // methods of JumpCommandUtils rather than by command classes of their own. Any difference
    // between the jump sizes is defined there, not in this file.
    commandManager.addCommandDescription(JumpCommandUtils.shortForwardsJumpCommandDescription());
    commandManager.addCommandDescription(JumpCommandUtils.shortBackwardsJumpCommandDescription());
    commandManager.addCommandDescription(JumpCommandUtils.mediumForwardsJumpCommandDescription());
    commandManager.addCommandDescription(JumpCommandUtils.mediumBackwardsJumpCommandDescription());
    commandManager.addCommandDescription(JumpCommandUtils.longForwardsJumpCommandDescription());
    commandManager.addCommandDescription(JumpCommandUtils.longBackwardsJumpCommandDescription());
    // JumpToTimeCommand and JumpToBeginningOfMediaCommand close the jump group, and unlike the
    // fixed jumps they supply their own descriptions.
    commandManager.addCommandDescription(JumpToTimeCommand.commandDescription());
    commandManager.addCommandDescription(JumpToBeginningOfMediaCommand.commandDescription());

    // Commands from the playbackspeed package: step speed up or down, go back to normal speed, and
    // open the presets dialog.
    commandManager.addCommandDescription(IncreaseSpeedCommand.commandDescription());
    commandManager.addCommandDescription(DecreaseSpeedCommand.commandDescription());
    commandManager.addCommandDescription(NormalPlaybackSpeedCommand.commandDescription());
    commandManager.addCommandDescription(SpeedPresetsDialogCommand.commandDescription());
    // SpeedPresetCommand is a single class registered six times, once per preset key string, and
    // each key yields its own description. Adding a preset means adding another call here with its
    // key.
    commandManager.addCommandDescription(SpeedPresetCommand.commandDescription("speedPresetExtraFast"));
    commandManager.addCommandDescription(SpeedPresetCommand.commandDescription("speedPresetVeryFast"));
    commandManager.addCommandDescription(SpeedPresetCommand.commandDescription("speedPresetFast"));
    commandManager.addCommandDescription(SpeedPresetCommand.commandDescription("speedPresetSlow"));
    commandManager.addCommandDescription(SpeedPresetCommand.commandDescription("speedPresetVerySlow"));
    commandManager.addCommandDescription(SpeedPresetCommand.commandDescription("speedPresetExtraSlow"));

    // Commands from the annotations package. These are the only calls that refer to that package.
    commandManager.addCommandDescription(AddAnnotationCommand.commandDescription());
    commandManager.addCommandDescription(NavigateToNextAnnotationCommand.commandDescription());
    commandManager.addCommandDescription(NavigateToPreviousAnnotationCommand.commandDescription());
    commandManager.addCommandDescription(ShowAnnotationsForMediaCommand.commandDescription());
    // MarkABRepeatAtBookmarksCommand sets an A-B repeat, but it lives in the annotations package
    // and is registered with that group rather than with the segments commands.
    commandManager.addCommandDescription(MarkABRepeatAtBookmarksCommand.commandDescription());

    // Commands from the clips package, eight in all. Marking a clip's start and end and cancelling
    // the working clip come before navigation and listing.
    commandManager.addCommandDescription(MarkClipStartCommand.commandDescription());
    commandManager.addCommandDescription(MarkClipEndCommand.commandDescription());
    commandManager.addCommandDescription(CancelWorkingClipCommand.commandDescription());
    commandManager.addCommandDescription(SwitchClipPlaybackModeCommand.commandDescription());
    commandManager.addCommandDescription(NavigateToPreviousClipCommand.commandDescription());
    commandManager.addCommandDescription(NavigateToNextClipCommand.commandDescription());
    commandManager.addCommandDescription(ShowClipsForMediaCommand.commandDescription());
    // The clips group also ends with an A-B repeat command, in this case one that marks the repeat
    // at the active clip.
    commandManager.addCommandDescription(MarkABRepeatAtActiveClipCommand.commandDescription());

    // Commands from the segments package, thirteen in all. They run from marking the repeat's
    // start and end, through disabling, replaying and toggling it, to the four edge nudges and
    // QuickSetABRepeatCommand.
    commandManager.addCommandDescription(MarkStartSegmentRepeatCommand.commandDescription());
    commandManager.addCommandDescription(MarkEndSegmentRepeatCommand.commandDescription());
    commandManager.addCommandDescription(DisableSegmentRepeatCommand.commandDescription());
    commandManager.addCommandDescription(ReplaySegmentRepeatCommand.commandDescription());
    // The pause between repeats and the alternating repeat speeds each have their own command.
    commandManager.addCommandDescription(ChangePauseBetweenABRepeatCommand.commandDescription());
    commandManager.addCommandDescription(ChangeAlternateABRepeatSpeedsCommand.commandDescription());
    commandManager.addCommandDescription(ToggleSegmentRepeatCommand.commandDescription());
    commandManager.addCommandDescription(SaveABRepeatAsClipCommand.commandDescription());
    // Four separate commands adjust the repeat's edges, one for each pairing of edge (start or
    // end) with direction (back or forward).
    commandManager.addCommandDescription(EditStartShortBackSegmentRepeatCommand.commandDescription());
    commandManager.addCommandDescription(EditStartShortForwardSegmentRepeatCommand.commandDescription());
    commandManager.addCommandDescription(EditEndShortBackSegmentRepeatCommand.commandDescription());
    commandManager.addCommandDescription(EditEndShortForwardSegmentRepeatCommand.commandDescription());
    commandManager.addCommandDescription(QuickSetABRepeatCommand.commandDescription());

    // The on-screen subtitle commands. ToggleSubtitlesAutoscrollCommand is imported from the
    // interactive subtitles package, yet it is registered in this group.
    commandManager.addCommandDescription(LoadExternalOnscreenSubtitlesCommand.commandDescription());
    commandManager.addCommandDescription(ChooseSubtitlesCommand.commandDescription());
    commandManager.addCommandDescription(ChangeOnscreenSubtitlesDelayCommand.commandDescription());
    commandManager.addCommandDescription(ToggleSubtitlesAutoscrollCommand.commandDescription());

    // The interactive subtitle commands: the delay setting, loading an external file, and then six
    // commands that use a subtitle to set A-B repeat bounds or clip bounds.
    commandManager.addCommandDescription(ChangeInteractiveSubtitlesDelayCommand.commandDescription());
    commandManager.addCommandDescription(LoadExternalInteractiveSubtitlesCommand.commandDescription());
    // The three A-B calls come before the three clip calls. In each trio the combined
    // start-and-end command sits at a different end: MarkABRepeatAtSubtitleCommand comes first,
    // while MarkClipAtSubtitleCommand comes last.
    commandManager.addCommandDescription(MarkABRepeatAtSubtitleCommand.commandDescription());
    commandManager.addCommandDescription(MarkABStartSubtitleCommand.commandDescription());
    commandManager.addCommandDescription(MarkABEndSubtitleCommand.commandDescription());
    commandManager.addCommandDescription(MarkClipStartSubtitleCommand.commandDescription());
    commandManager.addCommandDescription(MarkClipEndSubtitleCommand.commandDescription());
    commandManager.addCommandDescription(MarkClipAtSubtitleCommand.commandDescription());

    // The speech package supplies one command.
    commandManager.addCommandDescription(NarrateMediaDetailsCommand.commandDescription());

    // The four commands from the externalcontrols package: toggling and closing the external
    // control menu, and toggling the favourites and playlist menus.
    commandManager.addCommandDescription(ToggleExternalControlMenuCommand.commandDescription());
    commandManager.addCommandDescription(CloseExternalControlMenuCommand.commandDescription());
    commandManager.addCommandDescription(ToggleFavouritesMenuCommand.commandDescription());
    commandManager.addCommandDescription(TogglePlaylistMenuCommand.commandDescription());

    // DoNothingCommand is registered like any other command, so the manager also receives a
    // description for a no-op.
    commandManager.addCommandDescription(DoNothingCommand.commandDescription());
  }

}
