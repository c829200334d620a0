/*
 * Contract for audible feedback on external commands: set up, play a sound, release.
 */
package com.zalremex.mediaplayer.service;

interface CommandNotifier {

    void initialise();

    void notifyUser(CommandNotifierSound sound);

    void cleanup();
}
