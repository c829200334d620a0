/*
 * Callback that receives a single result of type T on success.
 */
package com.zalremex.mediaplayer.background;

public interface AsyncCallback<T> {
    void success(T t);
}
