/*
 * Checks the Folders tab. With permission it lists folders that hold media, by name, and Refresh
 * picks up a folder made after the start. Without permission it shows the rationale and an Allow
 * button, and granting on a later request lists the folders.
 */
package com.zalremex.mediaplayer.browser;

import static com.zalremex.mediaplayer.browser.Browser.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TestMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MediaFoldersTest {

    @Test
    public void listsTheMediaFoldersByNameAndRefreshFindsNewOnes() throws Exception {
        host(true);
        TestMedia.wav("Podcasts", "p1.wav", 1);
        TestMedia.wav("Music", "b.wav", 1);
        TestMedia.wav("Music", "a.wav", 1);
        TestMedia.wav("audiobooks", "c.wav", 1);
        Activity activity = start();
        ListView folders = activity.findViewById(R.id.mediaBrowserFolderList);
        assertEquals(View.VISIBLE, folders.getVisibility());
        // Names sort ignoring case: audiobooks comes first, where a plain character compare would
        // put it last.
        assertEquals(Arrays.asList("audiobooks", "Music", "Podcasts"), rowTexts(folders, R.id.folderItemTitle));

        // Made after the start, so it must not appear until Refresh.
        TestMedia.wav("Lectures", "l.wav", 1);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.actionMediaBrowserRefreshMediaFolders));
        idle();
        assertEquals(Arrays.asList("audiobooks", "Lectures", "Music", "Podcasts"), rowTexts(folders, R.id.folderItemTitle));
    }

    @Test
    public void withoutPermissionShowsTheRationaleAndAllowListsTheFolders() throws Exception {
        host(false);
        TestMedia.wav("Music", "a.wav", 1);
        Activity activity = start();
        ListView folders = activity.findViewById(R.id.mediaBrowserFolderList);
        TextView status = activity.findViewById(R.id.mediaBrowserFoldersStatusMessage);
        View allow = activity.findViewById(R.id.mediaBrowserFoldersStatusAllowPermissions);
        // Denied at start: the list is hidden and the status area shows the rationale text and
        // Allow.
        assertEquals(View.GONE, folders.getVisibility());
        assertEquals(activity.getString(R.string.appPermissionsMainRationale), status.getText().toString());
        assertEquals(View.VISIBLE, allow.getVisibility());
        // The rationale dialog comes first; the user dismisses it by denying the system prompt.
        answerYes();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        // ... then taps Allow and grants.
        allow.performClick();
        request = shadowOf(activity).getLastRequestedPermission();
        // The permissions are granted in the shadow app as well as in the result array, so a later
        // permission check also passes before the folders load.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        idle();
        assertEquals(View.VISIBLE, folders.getVisibility());
        assertEquals(Arrays.asList("Music"), rowTexts(folders, R.id.folderItemTitle));
    }
}
