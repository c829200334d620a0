/*
 * Checks the Progress History tab. Three WAVs are played a minute apart: Alpha to its end, Beta
 * and Gamma part way. The test then checks newest-first rows, position and duration or completed
 * details, search with ANDed case-blind terms, refusal of remove-all while searching, clearing the
 * search, tap to play, removal of one item and removal of all.
 */
package com.zalremex.mediaplayer.browser;

import static com.zalremex.mediaplayer.browser.Browser.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppLauncher;
import com.zalremex.mediaplayer.AudioMediaPlayerActivity;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TestMedia;
import com.zalremex.mediaplayer.command.CommandSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressHistoryTest {

    @Test
    public void listsPlayedMediaNewestFirstSearchesRemovesAndPlays() throws Exception {
        App app = App.app(host(true));
        // Played to the end, then two played part way, each a minute later.
        play(TestMedia.wav("Talks", "Alpha lecture.wav", 3));
        // Alpha lasts 3 s, so 5 s of clock plays it to the end and its row later shows as
        // completed.
        idleFor(5_000);
        app.playlistManager().stopPlaylist(CommandSource.MEDIA_PLAYER_SCREEN);
        // Each minute gap makes the next item newer, giving the order Gamma, Beta, Alpha.
        idleFor(60_000);
        play(TestMedia.wav("Talks", "Beta lecture.wav", 10));
        // Beta is 10 s long and is stopped after 4 s, hence 00:00:04 of 00:00:10 below.
        idleFor(4_000);
        app.playlistManager().stopPlaylist(CommandSource.MEDIA_PLAYER_SCREEN);
        idleFor(60_000);
        play(TestMedia.wav("Talks", "Gamma talk.wav", 10));
        idleFor(2_000);
        app.playlistManager().stopPlaylist(CommandSource.MEDIA_PLAYER_SCREEN);

        Activity browser = start();
        selectTab(browser, 2);
        ListView history = browser.findViewById(R.id.mediaBrowserProgressHistoryList);
        waitForRows(history, R.id.mediaProgressTitle, "Gamma talk", "Beta lecture", "Alpha lecture");
        View beta = row(history, R.id.mediaProgressTitle, "Beta lecture");
        // A partly played row shows its position details; a completed row hides them and shows the
        // completed line.
        assertEquals(View.VISIBLE, beta.findViewById(R.id.mediaProgressBusyContainer).getVisibility());
        assertEquals("00:00:04", text(beta, R.id.mediaProgressPlaybackPosition));
        assertEquals("00:00:10", text(beta, R.id.mediaProgressDuration));
        View alpha = row(history, R.id.mediaProgressTitle, "Alpha lecture");
        assertEquals(View.GONE, alpha.findViewById(R.id.mediaProgressBusyContainer).getVisibility());
        assertTrue(text(alpha, R.id.mediaProgressCompletedDetails).startsWith("Completed "));

        // Search: terms ANDed; one that matches nothing; remove all refused while searching; clear.
        EditText search = browser.findViewById(R.id.mediaBrowserProgressHistorySearchTerm);
        TextView noResults = browser.findViewById(R.id.mediaBrowserProgressHistoryNoSearchResultsMessage);
        search.setText("lecture");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRows(history, R.id.mediaProgressTitle, "Beta lecture", "Alpha lecture");
        // Two terms with a double space between them, case ignored, must both match. Beta lecture
        // has LEC but not alpha, Gamma talk has neither, so only Alpha lecture remains.
        search.setText("LEC  alpha");
        browser.findViewById(R.id.mediaBrowserProgressHistorySearchAction).performClick();
        waitForRows(history, R.id.mediaProgressTitle, "Alpha lecture");
        assertEquals(View.GONE, noResults.getVisibility());
        // Remove-all is refused while a search term is active; OK only closes the notice.
        shadowOf(browser).clickMenuItem(R.id.actionMediaBrowserRemoveAllProgressHistory);
        assertTrue(dialogText().contains("You can't clear all progress history while search is active."));
        answer(DialogInterface.BUTTON_POSITIVE);
        search.setText("omega");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // omega matches nothing, so the list empties and the no-results message shows.
        waitForRows(history, R.id.mediaProgressTitle);
        assertEquals(View.VISIBLE, noResults.getVisibility());
        browser.findViewById(R.id.mediaBrowserProgressHistoryClearSearch).performClick();
        // Clearing empties the field and brings back all three rows.
        waitForRows(history, R.id.mediaProgressTitle, "Gamma talk", "Beta lecture", "Alpha lecture");
        assertEquals("", search.getText().toString());

        // Tap plays that item.
        tapRow(history, row(history, R.id.mediaProgressTitle, "Beta lecture"));
        assertTrue(AppLauncher.followStarts(browser) instanceof AudioMediaPlayerActivity);
        assertEquals("Beta lecture", app.playbackSessionManager().currentSession().mediaItem().title());
        app.playlistManager().stopPlaylist(CommandSource.MEDIA_PLAYER_SCREEN);

        // Remove one: Cancel keeps it, Yes removes it.
        row(history, R.id.mediaProgressTitle, "Gamma talk").findViewById(R.id.mediaProgressRemoveHistory).performClick();
        assertTrue(dialogText().contains("Do you want to clear the progress history for 'Gamma talk'?"));
        // Cancel must leave the row in place, so the same row is found again just below.
        answer(DialogInterface.BUTTON_NEGATIVE);
        row(history, R.id.mediaProgressTitle, "Gamma talk").findViewById(R.id.mediaProgressRemoveHistory).performClick();
        answerYes();
        waitForRows(history, R.id.mediaProgressTitle, "Beta lecture", "Alpha lecture");

        // Remove all.
        shadowOf(browser).clickMenuItem(R.id.actionMediaBrowserRemoveAllProgressHistory);
        assertTrue(dialogText().contains("Do you want to clear all progress history?"));
        answerYes();
        // With every row gone, the empty-list view is shown.
        waitForRows(history, R.id.mediaProgressTitle);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.mediaBrowserProgressHistoryListEmpty).getVisibility());
    }

    /**
     * Text of the TextView with this id inside a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
