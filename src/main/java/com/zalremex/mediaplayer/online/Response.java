/*
 * Result of a request, holding the body text and any exception. Success means only that no
 * exception was recorded, so data can still be null.
 */
package com.zalremex.mediaplayer.online;

public class Response {
    private final String data;
    private final Exception exception;

    public Response(String data) {
        this(data, null);
    }

    public Response(String data, Exception exception) {
        this.data = data;
        this.exception = exception;
    }

    public boolean wasSuccessful() {
        return exception == null;
    }

    public String data() {
        return data;
    }

    public Exception exception() {
        return exception;
    }
}
