/*
 * Bookmark version of the annotations-for-media dialog. It supplies the bookmark empty-state
 * strings and shows the add button with a listener that adds an annotation through the command
 * layer.
 */
package com.zalremex.mediaplayer.annotations;

import android.view.View;
import android.widget.Button;

import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.command.CommandUsage;
import com.zalremex.mediaplayer.command.MediaPlayerCommandUtils;
import com.zalremex.mediaplayer.ui.ViewUtils;

public class BookmarksForMediaFragment extends AnnotationsForMediaFragment {

    @Override
    protected int emptyPrimaryText() {
        return R.string.bookmarksForMediaNotFound;
    }

    @Override
    protected int emptySecondaryText() {
        return R.string.bookmarksForMediaUsage;
    }

    @Override
    protected void initAddNoteButton(Button addNoteButton) {
        // This subclass always makes the button visible, so each subclass controls whether an add
        // button is offered.
        ViewUtils.updateVisibility(addNoteButton, true);
        addNoteButton.setOnClickListener(new AddNoteClickListener());
    }

    private class AddNoteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // AddAnnotationCommand is built with no arguments; neither the dialog's media item nor
            // an annotation is passed to it.
            AddAnnotationCommand addItem = new AddAnnotationCommand();
            CommandUsage bookmarksAddCommandUsage = new CommandUsage(addItem, "annotations.addAnnotation", CommandSource.ANNOTATIONS_FOR_MEDIA,
                                                                            AnnotationsCommandUtils.COMMAND_GROUP, true, true);
            // Like navigation, adding uses true as the first flag and runs through
            // performWithMediaInteraction under the annotations command group.
            MediaPlayerCommandUtils.performWithMediaInteraction(bookmarksAddCommandUsage, CommandContext.create(getActivity()));
        }
    }
}
