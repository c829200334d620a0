/*
 * MessageDisplayer that shows each message as a long message through the application object. It
 * routes the display call through AndroidUtils.runSafely instead of calling it directly.
 */
package com.zalremex.mediaplayer.ui;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;

import java.util.concurrent.Callable;

public class AppGlobalMessageDisplayer implements MessageDisplayer {

    private App app;

    public AppGlobalMessageDisplayer(App app) {
        this.app = app;
    }

    @Override
    public void displayMessage(final String message) {
        // message must be final so the anonymous Callable can capture it.
        AndroidUtils.runSafely(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                MessageUtils.displayLongMessage(message, app);
                return null;
            }
        });
    }
}
