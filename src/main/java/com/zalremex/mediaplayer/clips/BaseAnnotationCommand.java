/*
 * Abstract base for annotation commands; it adds nothing to the media-player command base.
 */
package com.zalremex.mediaplayer.clips;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;

public abstract class BaseAnnotationCommand extends BaseMediaPlayerCommand {

}
