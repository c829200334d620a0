/*
 * Binds MediaStore video cursor rows to the media item row layout. bindView reads the title,
 * display name, path, MIME type, duration, size and modification time, fills the row's views, and
 * picks a source logo from the app's media item resolver. It then attaches a per-row "more" menu
 * whose properties action opens MediaFilePropertiesDialog. Absent values fall back to the empty
 * string or 0, which is what the defaults passed to CursorUtils supply.
 */
package com.zalremex.mediaplayer.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.DisplayUtils;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TimeUtils;
import com.zalremex.mediaplayer.files.MediaFile;
import com.zalremex.mediaplayer.mediaresolvers.MediaItemSourceInfo;
import com.zalremex.mediaplayer.utils.DateUtils;
import com.zalremex.smokyinklibrary.app.CursorUtils;
import com.zalremex.smokyinklibrary.app.LogUtils;
import com.zalremex.smokyinklibrary.app.UriUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class MediaBrowserListAdapter extends CursorAdapter
{
  private SimpleDateFormat displayDateFormatter = DateUtils.displayDateFormatter();
  /**
   * The context given at construction, used for the row menus and the properties dialog.
   */
  private final Context    context;

  public MediaBrowserListAdapter(Context context, Cursor c)
  {
    // Flags 0 turns off CursorAdapter's auto-requery and content-observer registration.
    super(context, c, 0);
    this.context = context;
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // The row is inflated without a parent view group.
    return inflater.inflate(R.layout.layout_media_item, null);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor)
  {
    String title = CursorUtils.getString(MediaStore.Video.Media.TITLE, "", cursor);
    String displayName = CursorUtils.getString(MediaStore.Video.Media.DISPLAY_NAME, "", cursor);
    String actualFileName = CursorUtils.getString(MediaStore.Video.Media.DATA, "", cursor);
    String mimeType = CursorUtils.getString(MediaStore.Video.Media.MIME_TYPE, "", cursor);
    long duration = CursorUtils.getLong(MediaStore.Video.Media.DURATION, 0L, cursor);
    long fileSize = CursorUtils.getLong(MediaStore.Video.Media.SIZE, 0L, cursor);
    String modifiedDate = modifiedDate(cursor);

    ((TextView) view.findViewById(R.id.mediaItemTitle)).setText(title);
    // The logo is chosen from the file path and the MIME type together.
    MediaItemSourceInfo mediaItemSourceInfo = App.app(context).mediaItemResolverManager().
            mediaItemSourceInfo(actualFileName, mimeType);
    ((ImageView) view.findViewById(R.id.mediaItemMediaSymbol)).
            setImageDrawable(context.getResources().getDrawable(mediaItemSourceInfo.logoImageResourceId()));
    ((TextView) view.findViewById(R.id.mediaItemDetails)).setText(displayName);
    ((TextView) view.findViewById(R.id.mediaItemDuration)).setText(TimeUtils.mediaDisplayFormatted(duration));
    ((TextView) view.findViewById(R.id.mediaItemFileModifiedDate)).setText(modifiedDate);
    ((TextView) view.findViewById(R.id.mediaItemFileSize)).setText(DisplayUtils.humanReadableFileSize(fileSize));

    // The file URI is derived from the DATA path, so the MediaFile carries the URI string, the
    // title and the raw path.
    Uri fileUri = UriUtils.extractUriFromPath(actualFileName);
    MediaFile mediaFile = new MediaFile(fileUri.toString(), title, actualFileName);

    // The menu is rebuilt on every bind because rows are recycled and must point at the file of
    // the current row.
    buildMediaItemMenu(mediaFile, view);
  }

  /**
   * If reading or formatting throws, the value is logged and "Unknown Date" is returned instead.
   */
  private String modifiedDate(Cursor cursor)
  {
    long dateModifiedMs = 0;

    try
    {
      // The column holds seconds since the epoch
      dateModifiedMs = CursorUtils.getLong(MediaStore.Video.Media.DATE_MODIFIED, 0L, cursor) * 1000L;
      // For example, a stored 90 becomes 90000 ms before formatting, and a missing value gives 0,
      // the epoch start.
      return displayDateFormatter.format(new Date(dateModifiedMs));
    }
    catch (Exception e)
    {
      LogUtils.error("Error formatting the date " + dateModifiedMs);
    }

    return "Unknown Date";
  }

  private void buildMediaItemMenu(MediaFile mediaFile, View view)
  {
    // The set holds a single extra handler, which ties the properties menu item to the dialog
    // callback.
    Set additionalMenuItemHandlers = new HashSet<>();
    additionalMenuItemHandlers.add(new MoreMenuItemHandler<>(R.id.actionMediaItemProperties, new
            DisplayFilePropertiesMenuCallback()));

    MoreMenu<MediaFile> moreMenu = new MoreMenu<>(mediaFile, R.id.mediaItemMoreMenu,
            R.menu.media_item_menu, additionalMenuItemHandlers, view, context);
    moreMenu.buildMenu();
  }

  /**
   * Registered for the properties menu item, and passes the row's file on to
   * displayFileProperties.
   */
  private class DisplayFilePropertiesMenuCallback implements MoreMenuItemCallback<MediaFile> {
    @Override
    public void handleMenuItem(MediaFile mediaFile)
    {
      displayFileProperties(mediaFile);
    }
  }

  private void displayFileProperties(MediaFile mediaFile)
  {
    MediaFilePropertiesDialog.open(mediaFile, context);
  }
}
