/*
 * Runs work on the Android main thread through a Handler bound to the main looper. notifyListeners
 * posts one task, and that task calls the function once for each listener in iteration order.
 */
package com.zalremex.mediaplayer.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;

public class DefaultMainThreadQueue implements MainThreadQueue {

    /**
     * The handler is bound to the main looper when this object is built, so posts from any thread
     * run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public <L,E> void notifyListeners(NotifyListenersFunction<L,E> function, E event, Collection<L> listeners) {
        post(new Runnable() {
            @Override
            public void run() {
                // The collection is read when the task runs, not when it is posted, so changes
                // made in between are seen.
                for (L listener : listeners) {
                    function.execute(listener, event);
                }
            }
        });
    }
}
