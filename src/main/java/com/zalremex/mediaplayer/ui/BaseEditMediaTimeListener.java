/*
 * EditMediaTimeListener whose two callbacks do nothing, so subclasses override only the ones they
 * need.
 */
package com.zalremex.mediaplayer.ui;

public class BaseEditMediaTimeListener implements EditMediaTimeListener {

    @Override
    public void onEditMediaTimeShortBack( int amount) {
        // no-op
    }

    @Override
    public void onEditMediaTimeShortForward( int amount) {
        // no-op
    }

}
