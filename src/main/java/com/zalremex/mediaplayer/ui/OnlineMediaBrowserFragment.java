/*
 * Lets the user type a media URL and play it. The keyboard action on the text field and the open
 * icon both lead to openUrl. openUrl shows an error for a blank entry; otherwise it queues the URL
 * as a single item tagged as online media and starts playback.
 */
package com.zalremex.mediaplayer.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.discovery.ui.BaseMediaBrowserFragment;
import com.zalremex.mediaplayer.playlist.PlaylistUtils;
import com.zalremex.smokyinklibrary.app.ErrorUtils;

import org.apache.commons.lang3.StringUtils;

public class OnlineMediaBrowserFragment extends BaseMediaBrowserFragment {

    /**
     * Bound in onCreateView and read by openUrl, so both listeners only work once the view has
     * been created.
     */
    private EditText mediaUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_media_browser, container, false);

        mediaUrl = view.findViewById(R.id.onlineMediaUrl);
        mediaUrl.setOnEditorActionListener(new OpenUrlFromKeyboard());


        ImageView openOnline = view.findViewById(R.id.onlineMediaOpen);
        openOnline.setOnClickListener(new OpenMediaClickListener());

        return view;
    }

    /**
     * Reads the current text and stops with an error dialog when validateUrl returns a message.
     * Otherwise it hands the parsed URI to the playlist manager of the hosting activity's App.
     */
    private void openUrl() {
        String url = mediaUrl.getText().toString();
        String validationError = validateUrl(url);
        if (validationError != null) {
            ErrorUtils.displayError(validationError, getContext());
            return;
        }

        // The raw URL is also passed as the display title, and the MIME type is left null.
        PlaylistUtils.enqueueAndPlaySingle(Uri.parse(url), url, null, MediaEntryOrigin.ONLINE_MEDIA, app().playlistManager(), getActivity());
    }

    private App app() {
        return App.app(getActivity());
    }

    /**
     * Returns an error message, or null when the URL may be used. Only blankness is checked, so
     * "abc" passes while "   " is rejected.
     */
    private String validateUrl(String url) {
        if (StringUtils.isBlank(url)) {
            return "The URL is required. Enter a URL then try again.";
        }
        return null;
    }


    private final class OpenUrlFromKeyboard implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // A null event comes from a soft-keyboard action, so the URL is opened whatever the
            // action id is.
            if (keyEvent == null) {
                openUrl();
            } else if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                    (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                openUrl();
            }
            // Returning false leaves the event unconsumed, so the text field's default handling
            // still runs after the URL is opened.
            return false;
        }
    }

    private final class OpenMediaClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            openUrl();
        }
    }
}
