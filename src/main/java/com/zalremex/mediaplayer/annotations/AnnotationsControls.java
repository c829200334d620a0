/*
 * Fragment holding the annotation buttons. It looks up five ImageText views from its layout. Then,
 * on every resume, it binds each one through registerControl to an annotation command id: add,
 * previous, next, show list, or A-B repeat.
 */
package com.zalremex.mediaplayer.annotations;

import android.view.View;

import com.zalremex.mediaplayer.BaseControlsFragment;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.ui.ImageText;

public class AnnotationsControls extends BaseControlsFragment {

    private ImageText addAnnotationButton;
    private ImageText previousAnnotationButton;
    private ImageText nextAnnotationButton;
    private ImageText showAnnotationsButton;
    private ImageText markABRepeatButton;

    @Override
    public void initOnCreateView(View view) {
        // The casts assume that fragment_annotations_controls holds these ids as ImageText views;
        // any other view type there throws ClassCastException.
        addAnnotationButton = (ImageText) view.findViewById(R.id.annotationsAdd);
        previousAnnotationButton = (ImageText) view.findViewById(R.id.annotationsNavigateToPrevious);
        nextAnnotationButton = (ImageText) view.findViewById(R.id.annotationsNavigateToNext);
        showAnnotationsButton = (ImageText) view.findViewById(R.id.annotationsShowForMediaItem);
        markABRepeatButton = (ImageText) view.findViewById(R.id.annotationsMarkABRepeat);
    }

    @Override
    protected int controlsViewId() {
        return R.layout.fragment_annotations_controls;
    }

    @Override
    public void onResume() {
        // Registration runs after super.onResume and is repeated on every resume, not once at
        // creation.
        super.onResume();
        registerControlEvents();
    }

    private void registerControlEvents() {
        registerControl(addAnnotationButton, AnnotationsCommandUtils.ADD_ANNOTATION_COMMAND_ID);
        registerControl(previousAnnotationButton, AnnotationsCommandUtils.NAVIGATE_TO_PREVIOUS_ANNOTATION_COMMAND_ID);
        registerControl(nextAnnotationButton, AnnotationsCommandUtils.NAVIGATE_TO_NEXT_ANNOTATION_COMMAND_ID);
        registerControl(showAnnotationsButton, AnnotationsCommandUtils.SHOW_ANNOTATIONS_FOR_MEDIA_COMMAND_ID);
        registerControl(markABRepeatButton, AnnotationsCommandUtils.MARK_AB_REPEAT_AT_BOOKMARKS_COMMAND_ID);
    }

}
