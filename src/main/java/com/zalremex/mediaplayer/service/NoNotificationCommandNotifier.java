package com.zalremex.mediaplayer.service;

/**
 * Used when the preference turns command notifications off. Every call does nothing.
 */
public class NoNotificationCommandNotifier implements CommandNotifier {

    @Override
    public void initialise() {
        // nothing to do
    }

    @Override
    public void notifyUser(CommandNotifierSound sound) {
        // nothing to do
    }

    @Override
    public void cleanup() {
        // nothing to do
    }
}
