/*
 * Checks the playback notification. The compact view's play/pause, next, previous and cancel
 * buttons are tapped, and its content intent reopens the player. The expanded view's advanced
 * actions follow the Settings choices. The playlist ends on cancel, on the swipe-away delete
 * intent and when the host destroys the service. The helpers inflate notification 1's RemoteViews
 * into a throwaway FrameLayout on every call, so each read sees the latest posted notification.
 * tap() then idles, and Player.idle runs host(), so service starts and stops are handled before
 * the next assertion.
 */
package com.zalremex.mediaplayer.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalremex.mediaplayer.AppLauncher;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.pro.licence.UpgradeToProActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {

    private NotificationManager notificationManager() {
        return (NotificationManager) Player.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Id 1 is the id the service runs in the foreground with, as the first test asserts.
     */
    private Notification notification() {
        return shadowOf(notificationManager()).getNotification(1);
    }

    /**
     * Rebuilt on every call, because a view inflated before a tap would keep the old icon and
     * text.
     */
    private View shown() {
        return notification().contentView.apply(Player.app(), new FrameLayout(Player.app()));
    }

    private String details() {
        return ((TextView) shown().findViewById(R.id.notification_composition_details)).getText().toString();
    }

    /**
     * Returns the resource id the drawable was created from, which tells the play icon from the
     * pause icon.
     */
    private int playPauseIcon() {
        return shadowOf(((ImageView) shown().findViewById(R.id.notification_play_pause)).getDrawable()).getCreatedFromResId();
    }

    private void tap(int id) {
        shown().findViewById(id).performClick();
        // The 300 ms idle lets the service handle the click and lets host() deliver any start or
        // stop it caused.
        Player.idle(300);
    }

    @Test
    public void notificationControlsThePlaylistAndReopensThePlayer() throws Exception {
        // Two 20-second tracks, with playback started on the first.
        Player.playFolder(0, 20, 20);
        assertNotNull(Player.service);
        assertEquals(1, shadowOf(Player.service.get()).getLastForegroundNotificationId());
        assertTrue(details().startsWith("track1"));
        assertEquals(R.drawable.ic_notification_pause, playPauseIcon());

        tap(R.id.notification_play_pause);
        assertFalse(Player.session().mediaPlayer().isPlaying());
        assertEquals(R.drawable.ic_notification_play, playPauseIcon());
        tap(R.id.notification_play_pause);
        assertTrue(Player.session().mediaPlayer().isPlaying());

        tap(R.id.notification_next_media);
        Player.awaitPlaying("track2");
        assertTrue(details().startsWith("track2"));
        tap(R.id.notification_previous_media);
        Player.awaitPlaying("track1");

        // Tapping the notification opens the player on the current item.
        Intent open = shadowOf(notification().contentIntent).getSavedIntent();
        Activity reopened = AppLauncher.launch(open);
        assertEquals("track1", ((TextView) reopened.findViewById(R.id.audioTitle)).getText().toString());

        // Cancel deactivates the session and stops the service; Player.service is null only
        // because host() destroyed the stopped service.
        tap(R.id.notification_cancel);
        assertFalse(Player.session().isActive());
        assertNull(Player.service);
        assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());
    }

    @Test
    public void theHostDestroyingTheServiceEndsThePlaylist() throws Exception {
        Player.playFolder(0, 20);
        // Destroys the service directly and clears Player.service so host() does not destroy it a
        // second time.
        Player.service.destroy();
        Player.service = null;
        Player.idle(300);
        assertFalse(Player.session().isActive());
        assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());
    }

    private ViewGroup actions() {
        // The advanced actions live only in the expanded view, so the big content view is inflated
        // instead of the compact one.
        return notification().bigContentView.apply(Player.app(), new FrameLayout(Player.app())).findViewById(R.id.notificationBarAdvancedActions);
    }

    private String actionTitle(int index) {
        return ((TextView) actions().getChildAt(index).findViewById(R.id.notificationBarActionTitle)).getText().toString();
    }

    private void tapAction(int index) {
        actions().getChildAt(index).performClick();
        Player.idle(300);
    }

    @Test
    public void advancedActionsRunTheirCommandsAndAreConfiguredWithPro() throws Exception {
        Activity player = Player.playFolder(0, 60);
        // Six action slots by default: slot 0 is a 5-second backward jump and slot 3 a 1.3x speed,
        // and slot 1 jumps forward at least 5 s.
        assertEquals(6, actions().getChildCount());
        assertTrue(actionTitle(0).startsWith("<< 5s"));
        assertTrue(actionTitle(3).startsWith("1.3x"));
        tapAction(1);
        assertTrue(Player.session().mediaPlayer().getCurrentPositionMs() >= 5000);

        // Locked: the change is refused and the upgrade screen opens.
        Activity settings = Player.settings(player);
        Player.choose(settings, "notificationBarControlsAction1", "fixedJump.jumpToTime");
        // While locked, the change is refused: the upgrade screen starts and slot 0 keeps its old
        // title.
        assertEquals(UpgradeToProActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(actionTitle(0).startsWith("<< 5s"));

        // With the trial the change is kept and the notification follows it. A command that needs the
        // player screen is refused from the notification.
        shadowOf(player).clickMenuItem(R.id.actionActivateProTrial);
        // Lets the trial activation take effect before the setting is chosen again.
        Player.idle(100);
        Player.choose(settings, "notificationBarControlsAction1", "fixedJump.jumpToTime");
        assertTrue(actionTitle(0).startsWith("Jump To Time"));
        tapAction(0);
        // Jump to time needs the player screen, so from the notification it only shows this toast.
        assertEquals("This command is only available from within Timeshift", ShadowToast.getTextOfLatestToast());

        // Swiping the notification away stops the playlist and the service.
        notification().deleteIntent.send();
        Player.idle(300);
        assertFalse(Player.session().isActive());
        assertNull(Player.service);
    }
}
