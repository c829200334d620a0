/*
 * Checks the Bookmarks tab of the media browser. One.wav gets a bookmark at 2 s and a clip named
 * Chorus from 3 s to 5 s. A minute later two.wav gets a bookmark at 4 s. The test then checks the
 * row order and the media headers, that a tap plays from the clip's start, the properties dialog,
 * and removal, where Cancel keeps a row and Yes deletes it.
 */
package com.zalremex.mediaplayer.browser;

import static com.zalremex.mediaplayer.browser.Browser.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppLauncher;
import com.zalremex.mediaplayer.AudioMediaPlayerActivity;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TestMedia;
import com.zalremex.mediaplayer.annotations.AnnotationDescription;
import com.zalremex.mediaplayer.annotations.AnnotationType;
import com.zalremex.mediaplayer.annotations.BaseAnnotationOperationCallback;
import com.zalremex.mediaplayer.playback.PlaybackSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Test
    public void listsBookmarksAndClipsPerMediaNewestFirstPlaysRemovesAndDescribes() throws Exception {
        App app = App.app(host(true));
        File one = TestMedia.wav("Lessons", "one.wav", 10);
        File two = TestMedia.wav("Lessons", "two.wav", 10);
        PlaybackSession session = play(one);
        session.annotationManager().addBookmark(2000, new BaseAnnotationOperationCallback());
        session.annotationManager().addAnnotation(new AnnotationDescription(AnnotationType.CLIP, "Chorus", 3000, 5000),
                new BaseAnnotationOperationCallback());
        // The one-minute gap makes two.wav's bookmark the newer one, which is why its media comes
        // first in the list.
        idleFor(60_000);
        play(two).annotationManager().addBookmark(4000, new BaseAnnotationOperationCallback());
        idle();

        Activity browser = start();
        selectTab(browser, 1);
        ListView bookmarks = browser.findViewById(R.id.mediaBrowserBookmarksList);
        // Expected order: two's bookmark, then one's bookmark at 2 s and its clip. Titles come
        // from the position, so 2000 ms reads Bookmark at 00:00:02.
        waitForRows(bookmarks, R.id.annotationItemTitle, "Bookmark at 00:00:04", "Bookmark at 00:00:02", "Chorus");
        // A media header above the first row of each media item.
        assertEquals("two", header(bookmarks, 0));
        assertEquals("one", header(bookmarks, 1));
        // No header on row 2, because Chorus belongs to the same media item as row 1.
        assertNull(header(bookmarks, 2));

        tapRow(bookmarks, row(bookmarks, R.id.annotationItemTitle, "Chorus"));
        Activity player = AppLauncher.followStarts(browser);
        assertTrue(player instanceof AudioMediaPlayerActivity);
        session = app.playbackSessionManager().currentSession();
        assertEquals(one.getAbsolutePath(), android.net.Uri.parse(session.mediaItem().canonicalUri()).getPath());
        long position = session.mediaPlayer().getCurrentPositionMs();
        // The window from 3000 to 3500 ms allows for the clock moving during idle after the seek
        // to the clip's start.
        assertTrue("at " + position, position >= 3000 && position < 3500);

        moreMenu(row(bookmarks, R.id.annotationItemTitle, "Chorus"), R.id.annotationItemMoreMenu, R.id.actionAnnotationItemProperties);
        // dialogText puts each visible TextView on its own line, so a label and its value appear
        // as two consecutive lines.
        assertTrue(dialogText(), dialogText().contains("Media Item Path/URL\n" + one.getAbsolutePath()));
        answer(DialogInterface.BUTTON_POSITIVE);

        moreMenu(row(bookmarks, R.id.annotationItemTitle, "Bookmark at 00:00:02"), R.id.annotationItemMoreMenu, R.id.actionAnnotationItemRemove);
        assertTrue(dialogText().contains("Do you want to delete the bookmark 'Bookmark at 00:00:02'?"));
        answer(DialogInterface.BUTTON_NEGATIVE);
        moreMenu(row(bookmarks, R.id.annotationItemTitle, "Bookmark at 00:00:02"), R.id.annotationItemMoreMenu, R.id.actionAnnotationItemRemove);
        answerYes();
        waitForRows(bookmarks, R.id.annotationItemTitle, "Bookmark at 00:00:04", "Chorus");
        assertEquals("one", header(bookmarks, 1));
    }

    /**
     * Reads the child at index position. This matches the list position because the rows helpers
     * laid the list out 4000 pixels tall, so every row shows from the top. Returns null when the
     * row's media section container is not VISIBLE.
     */
    private static String header(ListView list, int position) {
        View row = list.getChildAt(position);
        if (row.findViewById(R.id.annotationItemMediaSectionContainer).getVisibility() != View.VISIBLE) {
            return null;
        }
        return ((android.widget.TextView) row.findViewById(R.id.annotationItemMediaSectionMediaTitle)).getText().toString();
    }
}
