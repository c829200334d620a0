/*
 * Callback contract for being told, by name, which media browser view became active.
 */
package com.zalremex.mediaplayer.ui;

public interface MediaBrowserViewListener
{
  void onMediaBrowserViewActive(String viewName);
}
