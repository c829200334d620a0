/*
 * Receives requests to step a media time backward or forward by a given number of milliseconds.
 */
package com.zalremex.mediaplayer.ui;

public interface EditMediaTimeListener {
  void onEditMediaTimeShortBack(int backwardMs);
  void onEditMediaTimeShortForward(int forwardMs);
}
