/*
 * Single-method callback for showing a text message to the user.
 */
package com.zalremex.mediaplayer.ui;

public interface MessageDisplayer {

    void displayMessage(String message);
}
