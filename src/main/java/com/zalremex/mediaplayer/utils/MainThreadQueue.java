/*
 * Contract for posting work and listener notifications onto the main thread;
 * DefaultMainThreadQueue implements it with an Android Handler.
 */
package com.zalremex.mediaplayer.utils;

import java.util.Collection;

public interface MainThreadQueue {

    void post(Runnable runnable);

    <L,E> void notifyListeners(NotifyListenersFunction<L,E> function, E event, Collection<L> listeners);
}
