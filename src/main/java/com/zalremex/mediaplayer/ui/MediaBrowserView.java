/*
 * Describes one browser tab: a string id, short and full title resources, an icon resource and a
 * factory for its fragment. The pager adapter keeps a fixed list of these, and the activity reads
 * them for tab icons, titles and the stored selection.
 */
package com.zalremex.mediaplayer.ui;

import com.zalremex.mediaplayer.discovery.ui.BaseMediaBrowserFragment;

public class MediaBrowserView
{
  private String id;
  private int titleResId;
  private int fullTitleResId;
  private int iconResId;
  private ViewFactory viewFactory;

  public MediaBrowserView(String id, int titleResId, int fullTitleResId, int iconResId, ViewFactory viewFactory)
  {
    this.id = id;
    this.titleResId = titleResId;
    this.fullTitleResId = fullTitleResId;
    this.iconResId = iconResId;
    this.viewFactory = viewFactory;
  }

  public String id()
  {
    return id;
  }

  public int titleResId()
  {
    return titleResId;
  }

  public int fullTitleResId()
  {
    return fullTitleResId;
  }

  public int iconResId()
  {
    return iconResId;
  }

  /**
   * Delegates to the factory; each factory in the pager adapter builds a new fragment per call.
   */
  public BaseMediaBrowserFragment createView() {
    return viewFactory.createView();
  }

  @Override
  public String toString()
  {
    return id;
  }

  public interface ViewFactory {
    BaseMediaBrowserFragment createView();
  }
}
