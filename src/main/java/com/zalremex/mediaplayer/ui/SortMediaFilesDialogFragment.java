/*
 * Shows a single-choice dialog of media file sort orders with the current one preselected. open
 * stores the current order's list index in the argument bundle, and createDialog reads it back. A
 * tap writes the chosen order into the same arguments under CHOSEN_SORT_ORDER, then marks the
 * dialog OK and dismisses it.
 */
package com.zalremex.mediaplayer.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.smokyinklibrary.app.AppUtils;

import org.apache.commons.lang3.ArrayUtils;

public class SortMediaFilesDialogFragment extends BaseDialogFragment {

    public static final String SORT_ORDER_DIALOG_TAG = "sortOrderMediaFiles";

    /**
     * The order of the choices shown. An index into this array is the list position used both for
     * preselection and for mapping a tap back to an order.
     */
    private static final MediaFilesSortOrder[] SORT_ORDERS = new MediaFilesSortOrder[]{
            MediaFilesSortOrder.TITLE,
            MediaFilesSortOrder.DATE_MODIFIED,
            MediaFilesSortOrder.DURATION,
            MediaFilesSortOrder.FILENAME,
            MediaFilesSortOrder.FILE_SIZE
    };

    /**
     * Filled by the static block below, in the same order as SORT_ORDERS.
     */
    private static final String[] SORT_ORDER_TITLES = new String[SORT_ORDERS.length];

    public static final String CHOSEN_SORT_ORDER = AppUtils.qualify("chosenSortOrder");
    public static final String CURRENT_SORT_ORDER_POSITION_ARG = AppUtils.qualify("currentSortOrderPosition");

    static {
        // Title i always belongs to order i, which the click handler relies on when indexing
        // SORT_ORDERS.
        for (int i = 0; i < SORT_ORDERS.length; i++) {
            SORT_ORDER_TITLES[i] = SORT_ORDERS[i].title();
        }
    }

    public static void open(MediaFilesSortOrder currentSortOrder, Context context) {
        SortMediaFilesDialogFragment sortMediaFilesDialogFragment = new SortMediaFilesDialogFragment();

        // indexOf returns -1 for null or an order not in the list, and max turns that into 0, so
        // TITLE is preselected. DURATION gives 2.
        int startingPosition = Math.max(ArrayUtils.indexOf(SORT_ORDERS, currentSortOrder), 0);

        Bundle args = new Bundle();
        args.putInt(CURRENT_SORT_ORDER_POSITION_ARG, startingPosition);
        sortMediaFilesDialogFragment.setArguments(args);

        AndroidUtils.showDialogSafely(sortMediaFilesDialogFragment, SORT_ORDER_DIALOG_TAG, context);
    }


    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        // Reads the position written by open; if the argument is missing, this reads as 0.
        int initialSortPosition = getArguments().getInt(CURRENT_SORT_ORDER_POSITION_ARG);
        return new AlertDialog.Builder(getActivity())
                .setTitle("Sort By")
                .setSingleChoiceItems(SORT_ORDER_TITLES, initialSortPosition, new SortOrderClickListener())
                .create();
    }

    private final class SortOrderClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int whichItem) {
            Bundle args = getArguments();
            // whichItem is the tapped row's index, so 3 selects FILENAME. The order is stored in
            // the fragment's arguments before the dialog is marked OK.
            args.putSerializable(CHOSEN_SORT_ORDER, SORT_ORDERS[whichItem]);
            markOkAndDismiss();
        }
    }
}
