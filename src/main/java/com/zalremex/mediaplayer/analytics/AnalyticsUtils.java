/*
 * Static helpers that turn app values into short strings for analytics event parameters, and that
 * start and stop analytics sessions through the app's AnalyticsManager. Free text has its spaces
 * removed and is capped at 255 characters. Numbers are rounded up into coarse bands and
 * zero-padded to three digits, so playback position, media duration and zoom level report as a few
 * buckets rather than exact values. The event classes in this package call these helpers while
 * building their parameters.
 */
package com.zalremex.mediaplayer.analytics;

import android.content.Context;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaresolvers.MediaItemResolverManager;
import com.zalremex.mediaplayer.ui.MediaEntryOrigin;
import com.zalremex.mediaplayer.zoom.ZoomUtils;

import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class AnalyticsUtils {

	/**
	 * Returned by analyticsNormalisedOrNone for null, empty or whitespace-only input.
	 */
	public static final String NONE = "None";

	/**
	 * Band widths: zoom in percentage points, playback position in percent, and duration in
	 * milliseconds (120000, which is two minutes).
	 */
	private static final int ZOOM_LEVEL_BAND = 50;
	private static final int PERCENTAGE_BAND = 5;
	private static final int MINUTES_BAND = 1000 * 60 * 2;

	private static final int MAX_VALUE_LENGTH = 255;

	public static String analyticsNormalised(String analyticsString) {
		if (analyticsString == null) {
			return "";
		}

		//strip spaces and cap the value length
		String formatted = StringUtils.replace(analyticsString, " ", "");
		// abbreviate leaves strings of up to 255 characters unchanged and cuts longer ones to 255
		// characters ending in an ellipsis.
		formatted = StringUtils.abbreviate(formatted, MAX_VALUE_LENGTH);

		return formatted;
	}

	public static String analyticsNormalisedOrNone(String analyticsString) {
		if (StringUtils.isBlank(analyticsString)) {
			return NONE;
		}

		return analyticsNormalised(analyticsString);
	}

	public static String analyticsDate(Date date) {
		if (date == null) {
			return "";
		}

		// A fixed GMT zone makes the same instant format identically whatever the device's time
		// zone.
		return DateFormatUtils.format(date, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("GMT"));
	}

	public static String analyticsBoolean(boolean value) {
		return Boolean.toString(value);
	}

	public static String analyticsInteger(int value) {
		return Integer.toString(value);
	}

	public static String analyticsLong(long value) {
		return Long.toString(value);
	}

	public static String mediaTypeForAnalytics(MediaItem mediaItem) {
		return analyticsNormalised(mediaItem.mediaType().displayName());
	}

	public static String mediaSourceForAnalytics(MediaItem mediaItem, MediaItemResolverManager mediaItemResolverManager) {
		return analyticsNormalised(mediaItemResolverManager.mediaItemSourceInfo(mediaItem.canonicalUri(), mediaItem.mimeType()).name());
	}

	public static void startActivityTracking(String activityName, Context context) {
		// The session is started before the navigation is tracked, so the navigation falls inside
		// that session.
		AnalyticsUtils.analyticsManager(context).startSession(context);
		AnalyticsUtils.analyticsManager(context).trackNavigation(activityName);
	}

	public static void stopActivityTracking(Context context) {
		analyticsManager(context).endSession(context);
	}

	public static String analyticsGroup(String name, String value) {
		return name + ":" + value;
	}

	public static String playbackPercentageBand(long position, long duration) {
		try {
			if (position > 0 && duration > 0) {
				// Example: position 33000, duration 100000 gives 33 percent, and 33 / 5 = 6.6
				// rounds up to 7, so the band is 35 and the result is "035".
				double ceilingValue = Math.ceil((double) position / duration * 100.0 / PERCENTAGE_BAND);
				int percentageBand = (int) ceilingValue * PERCENTAGE_BAND;
				// A position past the duration would give a band over 100, so it is capped at
				// "100".
				percentageBand = Math.min(percentageBand, 100);
				return percentFormatted(percentageBand);
			}
		} catch (Exception ex) {
			//noop
		}

		// A zero or negative position or duration, or any exception, reports "000".
		return percentFormatted(0);
	}

	private static String percentFormatted(int percentage) {
		return StringUtils.leftPad(Integer.toString(percentage), 3, "0");
	}

	public static String mediaDurationBand(long duration) {
		try {
			// Example: 150000 ms / 120000 = 1.25 rounds up to 2, so the band is 240000 ms, which
			// formats as "004".
			double ceilingValue = Math.ceil((double) duration / MINUTES_BAND);
			long durationBand = (long) (MINUTES_BAND * ceilingValue);
			return minutesFormatted(durationBand);
		} catch (Exception ex) {
			//noop
		}

		return minutesFormatted(0);
	}

	private static String minutesFormatted(long duration) {
		long minutesBand = TimeUnit.MILLISECONDS.toMinutes(duration);
		return StringUtils.leftPad(Long.toString(minutesBand), 3, "0");
	}

	public static String zoomLevelBand(final float zoomLevel) {
		// "000" is passed to runSafely as the fallback value.
		return AndroidUtils.runSafely(new Callable<String>() {
			@Override
			public String call() throws Exception {
				// Normal zoom and negative levels are not banded; they go straight to
				// ZoomUtils.zoomLevelToPercentage.
				if (ZoomUtils.isNormalZoom(zoomLevel)) {
					return ZoomUtils.zoomLevelToPercentage(zoomLevel);
				} else if (zoomLevel < 0) {
					return ZoomUtils.zoomLevelToPercentage(zoomLevel);
				} else {
					// Example: zoom 1.3 gives 130 / 50 = 2.6, which rounds up to 3, so the band is
					// 150 and the result is "150".
					double ceilingValue = Math.ceil((zoomLevel * 100) / ZOOM_LEVEL_BAND);
					long zoomLevelBand = (long) (ZOOM_LEVEL_BAND * ceilingValue);
					return zoomLevelFormatted(zoomLevelBand);
				}
			}
		}, zoomLevelFormatted(0));
	}

	private static String zoomLevelFormatted(long zoomLevelBand) {
		return StringUtils.leftPad(Long.toString(zoomLevelBand), 3, "0");
	}

	private static AnalyticsManager analyticsManager(Context context) {
		return App.app(context).analyticsManager();
	}

	public static String mediaEntryOriginType(MediaEntryOrigin mediaEntryOrigin) {
		if (mediaEntryOrigin.isInternal()) {
			return "Internal";
		} else {
			return "External";
		}
	}

}
