/*
 * Supplies the home screen pages from a fixed static list of five MediaBrowserView descriptors:
 * media folders, bookmarks, progress history, favourites and online media, in that order. A view's
 * list index is also its page and tab position. Lookups by id or by position fall back to position
 * 0 when nothing matches. The adapter also remembers the fragment the pager last marked primary,
 * so the activity can route menu actions and activity results to it.
 */
package com.zalremex.mediaplayer.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.annotations.ui.BookmarksFragment;
import com.zalremex.mediaplayer.discovery.ui.BaseMediaBrowserFragment;
import com.zalremex.mediaplayer.favourites.FavouritesFragment;

import java.util.Arrays;
import java.util.List;

public class MediaBrowserViewsPagerAdapter extends FragmentStatePagerAdapter
{
  /**
   * Marker returned by the linear search. positionOf never passes it on.
   */
  private static final int POSITION_UNKNOWN = -1;
  public static final String MEDIA_FOLDERS_BROWSER = "mediaFolders";
  public static final String PROGRESS_HISTORY_BROWSER = "progressHistory";
  /**
   * Used only inside this adapter; the activity never checks for this view.
   */
  private static final String FAVOURITES = "favourites";
  public static final String BOOKMARKS = "bookmarks";
  public static final String ONLINE_MEDIA = "onlineMedia";
  /**
   * The order of this list is the tab order. The activity stores ids rather than positions, so
   * reordering the list keeps stored selections valid.
   */
  private static final List<MediaBrowserView> MEDIA_BROWSER_VIEWS = Arrays.asList(
          new MediaBrowserView(MEDIA_FOLDERS_BROWSER, R.string.mediaBrowserMediaFoldersTitle,
                  R.string.mediaBrowserMediaFoldersFullTitle,
                  R.drawable.ic_media_browser_media_folders,
                  new MediaBrowserView.ViewFactory() {
                    @Override
                    public BaseMediaBrowserFragment createView() {
                      return new MediaFoldersFragment();
                    }
                  }),
          new MediaBrowserView(BOOKMARKS, R.string.mediaBrowserBookmarksTitle,
                  R.string.mediaBrowserBookmarksFullTitle,
                  R.drawable.ic_media_browser_bookmarks,
                  new MediaBrowserView.ViewFactory() {
                    @Override
                    public BaseMediaBrowserFragment createView() {
                      return new BookmarksFragment();
                    }
                  }),
          new MediaBrowserView(PROGRESS_HISTORY_BROWSER, R.string.mediaBrowserProgressHistoryTitle,
                  R.string.mediaBrowserProgressHistoryFullTitle,
                  R.drawable.ic_media_browser_progress_history,
                  new MediaBrowserView.ViewFactory() {
                    @Override
                    public BaseMediaBrowserFragment createView() {
                      return new ProgressHistoryBrowserFragment();
                    }
                  }),
          new MediaBrowserView(FAVOURITES, R.string.mediaBrowserFavouritesTitle,
                  R.string.mediaBrowserFavouritesFullTitle,
                  R.drawable.ic_media_browser_favourites,
                  new MediaBrowserView.ViewFactory() {
                    @Override
                    public BaseMediaBrowserFragment createView() {
                      return new FavouritesFragment();
                    }
                  }),
          new MediaBrowserView(ONLINE_MEDIA, R.string.mediaBrowserOnlineMediaTitle,
                  R.string.mediaBrowserOnlineMediaFullTitle,
                  R.drawable.ic_media_browser_online_media,
                  new MediaBrowserView.ViewFactory() {
                    @Override
                    public BaseMediaBrowserFragment createView() {
                      return new OnlineMediaBrowserFragment();
                    }
                  })
  );

  private final Context context;
  /**
   * Null until the pager first calls setPrimaryItem.
   */
  private BaseMediaBrowserFragment primaryItem;

  public MediaBrowserViewsPagerAdapter(Context context, FragmentManager fm)
  {
    super(fm);

    this.context = context;
  }

  @Override
  public Fragment getItem(int position)
  {
    // FragmentStatePagerAdapter asks for a fragment whenever a page has none, and each call builds
    // a new one through the view's factory.
    return MEDIA_BROWSER_VIEWS.get(validPosition(position)).createView();
  }

  /**
   * Any out-of-range position maps to the first page: -1 and 5 both give 0, while 0 to 4 pass
   * through unchanged.
   */
  private int validPosition(int position) {
    if (position < 0 || position >= MEDIA_BROWSER_VIEWS.size())
    {
      return 0;
    }

    return position;
  }

  @Override
  public int getCount()
  {
    return MEDIA_BROWSER_VIEWS.size();
  }

  /**
   * Unknown ids resolve to the first page. For example, "favourites" gives 3, while an id not in
   * the list gives 0.
   */
  public int positionOf(String view)
  {
    int position = findPositionOfMediaBrowserViewBy(view);
    return position != POSITION_UNKNOWN ? position : 0;
  }

  private int findPositionOfMediaBrowserViewBy(String view) {
    for (int x = 0; x<MEDIA_BROWSER_VIEWS.size(); x++)
    {
      MediaBrowserView mediaBrowserView = MEDIA_BROWSER_VIEWS.get(x);

      // equals is called on the stored id, so a null argument finds no match and ends at position
      // 0.
      if (mediaBrowserView.id().equals(view))
      {
        return x;
      }
    }

    return POSITION_UNKNOWN;
  }

  @Override
  public CharSequence getPageTitle(int position)
  {
    return context.getString(MEDIA_BROWSER_VIEWS.get(validPosition(position)).titleResId());
  }

  /**
   * Returns the shared static list itself, whose order the activity uses to assign tab icons.
   */
  public List<MediaBrowserView> mediaBrowserViews()
  {
    return MEDIA_BROWSER_VIEWS;
  }

  public MediaBrowserView mediaBrowserView(int position)
  {
    return MEDIA_BROWSER_VIEWS.get(validPosition(position));
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    // The pager passes the current page's fragment here. The cast holds because every factory
    // returns a BaseMediaBrowserFragment.
    primaryItem = (BaseMediaBrowserFragment) object;

    super.setPrimaryItem(container, position, object);
  }

  public BaseMediaBrowserFragment activeFragment() {
    return primaryItem;
  }
}
