/*
 * Holds the upgrade message shared by the rewind-after-pause preferences, built with the pro app's
 * name.
 */
package com.zalremex.mediaplayer.rewindafterpause;

import com.zalremex.mediaplayer.AppConstants;

public class RewindAfterPauseUtils {

    public static final String REWIND_AFTER_PAUSE_PRO_MESSAGE = "Rewind after pause is only available in " + AppConstants.proAppName();
}
