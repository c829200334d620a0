/*
 * The lifecycle state of a speech engine. The helpers group the states; for example, canBeShutdown
 * is true only for INITIALISED and ERROR.
 */
package com.zalremex.mediaplayer.speech;

public enum InitialisedStatus {
    NOT_INITIALISED, INITIALISED, SHUT_DOWN, ERROR;

    public boolean initialisationHasBeenAttempted() {
        return this != NOT_INITIALISED;
    }

    public boolean isFullyInitialised() {
        return this == INITIALISED;
    }

    public boolean canBeShutdown() {
        return this != NOT_INITIALISED && this != SHUT_DOWN;
    }

    public boolean isInError() {
        return this == ERROR;
    }
}
