// STAND-IN for the native LibVLC player engine (org.videolan.libvlc), written for running the app
// on a JVM host, where the served AAR's native code can't be loaded.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

/**
 * The engine instance. It keeps the context, through which media given as content:// Uris are read.
 * The options are accepted and not applied, because nothing is rendered here.
 */
public class LibVLC {

    final Context context;

    public LibVLC(Context context, List<String> options) {
        this.context = context;
    }

    /**
     * Holds no native resources, so there is nothing to free.
     */
    public void release() {
    }
}
