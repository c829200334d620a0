/*
 * Callback that delivers one event to one listener; notifyListeners calls it once for each
 * listener.
 */
package com.zalremex.mediaplayer.utils;

public interface NotifyListenersFunction<L,E> {

    void execute(L listener, E event);
}
