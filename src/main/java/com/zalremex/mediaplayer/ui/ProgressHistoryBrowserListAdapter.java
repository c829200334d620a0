/*
 * Fills each row of the progress history list from one MediaItemProgress: its title, a media-type
 * logo and when it was played. Unfinished items show position, duration and a progress bar;
 * finished items show when they were completed. Each row's remove icon asks for confirmation, then
 * deletes that progress record, and its media item if it is no longer used, in a background
 * transaction. The adapter reads the owning fragment's search state to decide whether it counts as
 * empty.
 */
package com.zalremex.mediaplayer.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalremex.dblibrary.DatabaseCommand;
import com.zalremex.dblibrary.DatabaseHelperUtils;
import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.DisplayUtils;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TimeUtils;
import com.zalremex.mediaplayer.background.BaseThreadCommand;
import com.zalremex.mediaplayer.database.DatabaseHelper;
import com.zalremex.mediaplayer.database.MediaItemProgress;
import com.zalremex.mediaplayer.database.StoredMediaItemDao;
import com.zalremex.mediaplayer.mediaresolvers.MediaItemSourceInfo;
import com.zalremex.mediaplayer.mediaresolvers.MediaItemSourceType;

import java.sql.SQLException;

import org.ocpsoft.prettytime.PrettyTime;

public class ProgressHistoryBrowserListAdapter extends BaseCursorBasedMediaBrowserAdapter<MediaItemProgress> {

    /**
     * Used only by isEmpty, to read the fragment's search state.
     */
    private final ProgressHistoryBrowserFragment progressHistoryBrowserFragment;

    public ProgressHistoryBrowserListAdapter(ProgressHistoryBrowserFragment progressHistoryBrowserFragment, Context context) {
        super(context);
        this.progressHistoryBrowserFragment = progressHistoryBrowserFragment;
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.layout_media_item_progress;
    }

    /**
     * Called for every bound row, so each view is fully reset, because a cursor adapter reuses row
     * views for other items.
     */
    @Override
    protected void handleBindView(View progressView, Context context, final MediaItemProgress displayedMediaProgress) {

        TextView title = progressView.findViewById(R.id.mediaProgressTitle);
        title.setText(displayedMediaProgress.mediaItem().title());

        buildMediaTypeIcon(progressView, context, displayedMediaProgress);

        // One formatter is fetched per bind and shared by the played and completed texts.
        PrettyTime relativeTimeFormatter = DisplayUtils.relativeTimeFormatter();
        buildPlayedWhen(progressView, displayedMediaProgress, relativeTimeFormatter);

        View busyInfo = progressView.findViewById(R.id.mediaProgressBusyContainer);
        View completedInfo = progressView.findViewById(R.id.mediaProgressCompletedContainer);
        // Exactly one of the two containers ends up visible. Setting both each time keeps a reused
        // row from showing a previous item's state.
        if (!displayedMediaProgress.hasCompleted()) {
            buildBusyView(progressView, displayedMediaProgress, busyInfo, completedInfo);
        } else {
            buildCompletedView(progressView, displayedMediaProgress, relativeTimeFormatter, busyInfo, completedInfo);
        }

        buildClearProgressIconBaseOnPro(progressView, context, displayedMediaProgress);
    }

    private void buildClearProgressIconBaseOnPro(View progressView, Context context, MediaItemProgress displayedMediaProgress) {
        ImageView removeIcon = progressView.findViewById(R.id.mediaProgressRemoveHistory);
        removeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_remove_media_progress));
        // A fresh listener is attached on each bind, so the icon always refers to the row's
        // current item rather than one from an earlier bind of the same view.
        removeIcon.setOnClickListener(new RemoveProgressHistoryListener(displayedMediaProgress));
    }

    /**
     * The resolver manager chooses the logo from the item's URI and MIME type.
     */
    private void buildMediaTypeIcon(View progressView, Context context, MediaItemProgress displayedMediaProgress) {
        MediaItemSourceInfo sourceInfo = App.app(context).mediaItemResolverManager().mediaItemSourceInfo(
                displayedMediaProgress.mediaItem().uri(), displayedMediaProgress.mediaItem().mimeType());

        ImageView mediaTypeIcon = progressView.findViewById(R.id.mediaProgressMediaSymbol);
        mediaTypeIcon.setImageDrawable(context.getResources().getDrawable(sourceInfo.logoImageResourceId()));

        ImageView mediaSourceTypeIcon = progressView.findViewById(R.id.mediaProgressMediaSourceType);
        // The extra source-type icon is shown for ONLINE_UNKNOWN sources and hidden for all
        // others.
        ViewUtils.updateVisibility(mediaSourceTypeIcon, sourceInfo.sourceType() == MediaItemSourceType.ONLINE_UNKNOWN);
    }

    /**
     * Formats playedDate relative to now, giving text such as "Played 3 days ago".
     */
    private void buildPlayedWhen(View progressView, MediaItemProgress displayedMediaProgress, PrettyTime relativeTimeFormatter) {
        String playedWhen = relativeTimeFormatter.format(displayedMediaProgress.playedDate());
        TextView lastPlayed = progressView.findViewById(R.id.mediaProgressLastPlayed);
        lastPlayed.setText("Played " + playedWhen);
    }

    private void buildCompletedView(View progressView, MediaItemProgress displayedMediaProgress, PrettyTime relativeTimeFormatter, View busyInfo, View completedInfo) {
        busyInfo.setVisibility(View.GONE);
        completedInfo.setVisibility(View.VISIBLE);
        TextView completedDetails = progressView.findViewById(R.id.mediaProgressCompletedDetails);
        String time = relativeTimeFormatter.format(displayedMediaProgress.completedDate());
        completedDetails.setText("Completed " + time);
    }

    /**
     * Shows position and duration as text and as a bar whose maximum is the duration in
     * milliseconds. For example, 90000 ms played of 300000 fills 30% of the bar.
     */
    private void buildBusyView(View progressView, MediaItemProgress displayedMediaProgress, View busyInfo, View completedInfo) {
        busyInfo.setVisibility(View.VISIBLE);
        completedInfo.setVisibility(View.GONE);
        TextView playbackPosition = progressView.findViewById(R.id.mediaProgressPlaybackPosition);
        playbackPosition.setText(TimeUtils.mediaDisplayFormatted(displayedMediaProgress.playbackPositionMs()));
        TextView duration = progressView.findViewById(R.id.mediaProgressDuration);
        duration.setText(TimeUtils.mediaDisplayFormatted(displayedMediaProgress.mediaItem().durationMs()));


        ProgressBar playProgress = progressView.findViewById(R.id.mediaProgressPlayedProgress);
        playProgress.setMax((int) displayedMediaProgress.mediaItem().durationMs());
        playProgress.setProgress(effectivePlaybackPositionMs(displayedMediaProgress));
    }

    /**
     * Clamps negative positions to 0, so -1 becomes 0 while 4500 stays 4500.
     */
    private int effectivePlaybackPositionMs(MediaItemProgress displayedMediaProgress) {
        return displayedMediaProgress.playbackPositionMs() > 0 ? (int) displayedMediaProgress.playbackPositionMs(): 0;
    }

    /**
     * While a search is active this reports non-empty even with zero rows, so the list's empty
     * state is not used. The fragment's no-results message covers that case instead.
     */
    @Override
    public boolean isEmpty() {
        if (progressHistoryBrowserFragment.searchIsActive()) {
            return false;
        }
        return super.isEmpty();
    }

    private final class RemoveProgressHistoryListener implements View.OnClickListener {
        private final MediaItemProgress mediaItemProgress;

        public RemoveProgressHistoryListener(MediaItemProgress mediaItemProgress) {
            this.mediaItemProgress = mediaItemProgress;
        }

        @Override
        public void onClick(View view) {
            deleteMediaProgressOnConfirm(view.getContext());
        }

        /**
         * Names the item in the prompt and runs the delete only if the user confirms.
         */
        private void deleteMediaProgressOnConfirm(Context context) {
            String title = "Clear Progress History";
            String message = "Do you want to clear the progress history for '" + mediaItemProgress.mediaItem().title() + "'?";

            AndroidUtils.runOnConfirmation(title, message, new RemoveProgressHistoryCommand(mediaItemProgress, context), context);
        }
    }

    /**
     * Only schedules the database delete on the app's thread manager, with a description naming
     * the item.
     */
    private final class RemoveProgressHistoryCommand implements Runnable {
        private final MediaItemProgress mediaItemProgress;
        private final Context context;

        private RemoveProgressHistoryCommand(MediaItemProgress mediaItemProgress, Context context) {
            this.mediaItemProgress = mediaItemProgress;
            this.context = context;
        }

        @Override
        public void run() {
            deleteMediaProgress();
        }

        private void deleteMediaProgress() {
            App.app(this.context).threadManager().executeInBackground(new RemoveProgressHistoryFromDbCommand(mediaItemProgress, this.context),
                                                                               "Clearing progress history for '" + mediaItemProgress.mediaItem().title() + "'");
        }
    }

    /**
     * The progress row and its media item, if unused, are removed in one transaction. Deleting the
     * progress first lets deleteUnusedMediaItem find the item no longer referenced.
     */
    private class RemoveProgressHistoryFromDbCommand extends BaseThreadCommand<Void> {
        private final MediaItemProgress mediaItemProgress;
        private final Context context;

        public RemoveProgressHistoryFromDbCommand(MediaItemProgress mediaItemProgress, Context context) {
            this.mediaItemProgress = mediaItemProgress;
            this.context = context;
        }

        @Override
        public Void executeBackground() {
            return DatabaseHelperUtils.runTransaction(new DatabaseCommand<Void, DatabaseHelper>() {
                @Override
                public Void runWith(DatabaseHelper helper) throws SQLException {
                    helper.mediaProgressDao().delete(mediaItemProgress);
                    StoredMediaItemDao.deleteUnusedMediaItem(mediaItemProgress.mediaItem(), helper);
                    return null;
                }
            }, this.context, DatabaseHelper.class);
        }
    }
}
