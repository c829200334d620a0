/*
 * Callback base whose success ignores the result; subclasses override it.
 */
package com.zalremex.mediaplayer.background;

public abstract class BaseAsyncCallback<T> implements AsyncCallback<T> {
    @Override
    public void success(T t) {
        // Do nothing
    }
}
