package com.zalremex.mediaplayer.mediaplayer;

/**
 * A DEVICE pause blocks later play requests from every source except USER.
 */
public enum MediaPlayerActionSource {
    USER, //user actions triggered directly from the UI
    APP, //playback changed on the user's behalf by the application
    DEVICE, //change initiated by the android device itself
    UNKNOWN
}
