/*
 * Lets owners release a rewind-after-pause manager through cleanup without knowing its
 * implementation.
 */
package com.zalremex.mediaplayer.rewindafterpause;

public interface RewindAfterPauseManager {

    void cleanup();
}
