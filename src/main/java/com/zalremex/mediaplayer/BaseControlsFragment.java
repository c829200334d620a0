/*
 * Base for fragments showing playback controls. onCreateView inflates the subclass's layout id and
 * passes the view to initOnCreateView before returning it. The helpers reach the app-wide playback
 * session manager and preferences through the host activity.
 */
package com.zalremex.mediaplayer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalremex.mediaplayer.command.MediaPlayerCommandUtils;
import com.zalremex.mediaplayer.playback.PlaybackSession;
import com.zalremex.mediaplayer.playback.PlaybackSessionManager;
import com.zalremex.mediaplayer.ui.ImageText;

public abstract class BaseControlsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(this.controlsViewId(), container, false);
        this.initOnCreateView(view);
        return view;
    }

    protected abstract int controlsViewId();

    protected abstract void initOnCreateView(View view);

    protected PlaybackSession currentSession() {
        return this.playbackSessionManager().currentSession();
    }

    protected PlaybackSessionManager playbackSessionManager() {
        // Relies on getActivity, which is null while the fragment is detached, so call these only
        // while attached.
        return App.app(this.getActivity()).playbackSessionManager();
    }

    protected PrefsManager prefsManager() {
        return App.app(this.getActivity()).prefsManager();
    }

    /**
     * Binds the control to the named command, using the host activity for the registration.
     */
    protected void registerControl(ImageText imageText, String associatedCmd) {
        MediaPlayerCommandUtils.registerImageTextWithCommand(imageText, associatedCmd, getActivity());
    }
}
