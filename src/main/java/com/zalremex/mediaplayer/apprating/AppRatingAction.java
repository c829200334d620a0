/*
 * Maps each rating choice to the string stored in preferences and back again; forPrefValue scans
 * all values in order and returns null when no stored string matches.
 */
package com.zalremex.mediaplayer.apprating;

public enum AppRatingAction {
    NEVER_RATED("app_rating_never_rated"),
    ALREADY_RATED("app_rating_already_rated"),
    RATE_LATER("app_rating_rate_later"),
    NEVER_ASK_AGAIN("app_rating_never_ask_again");

    private String prefValue;

    AppRatingAction(String prefValue) {
        this.prefValue = prefValue;
    }

    public static AppRatingAction forPrefValue(String prefValue) {
        for (AppRatingAction ratingAction : AppRatingAction.values()) {
            // The argument must not be null, since equals is called on it.
            if (prefValue.equals(ratingAction.prefValue())) {
                return ratingAction;
            }
        }
        return null;
    }

    public String prefValue() {
        return prefValue;
    }
}
