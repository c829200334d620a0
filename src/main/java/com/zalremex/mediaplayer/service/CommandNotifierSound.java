/*
 * The three sounds a notifier can play, one for each press count.
 */
package com.zalremex.mediaplayer.service;

public enum CommandNotifierSound {

    SINGLE_PRESS, DOUBLE_PRESS, TRIPLE_PRESS
}
