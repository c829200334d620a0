/*
 * Reuses the annotations-for-media list to show a media item's clips. It hides the add-note button
 * and supplies clip-specific primary and secondary texts for the empty list.
 */
package com.zalremex.mediaplayer.clips;

import android.widget.Button;

import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.annotations.AnnotationsForMediaFragment;
import com.zalremex.mediaplayer.ui.ViewUtils;

public class ClipsForMediaFragment extends AnnotationsForMediaFragment {

    @Override
    protected void initAddNoteButton(Button addNoteButton) {
        ViewUtils.updateVisibility(addNoteButton, false);
    }

    @Override
    protected int emptyPrimaryText() {
        return R.string.clipsForMediaNotFound;
    }

    @Override
    protected int emptySecondaryText() {
        return R.string.clipsForMediaUsage;
    }
}
