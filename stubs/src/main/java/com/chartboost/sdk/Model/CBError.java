// Stand-in for Chartboost, not the real one; written from this project's calls.
package com.chartboost.sdk.Model;

public class CBError {

    /**
     * The ordinal is the failure code the project reports. NO_AD_FOUND is this stand-in's no-fill error.
     */
    public enum CBImpressionError {
        INTERNAL,
        NETWORK_FAILURE,
        END_POINT_DISABLED,
        INTERNET_UNAVAILABLE,
        TOO_MANY_CONNECTIONS,
        ASSETS_DOWNLOAD_FAILURE,
        INVALID_RESPONSE,
        WRONG_ORIENTATION,
        FIRST_SESSION_INTERSTITIALS_DISABLED,
        NO_HOST_ACTIVITY,
        USER_CANCELLATION,
        INVALID_LOCATION,
        VIDEO_ID_MISSING,
        ERROR_PLAYING_VIDEO,
        ERROR_CREATING_VIEW,
        SESSION_NOT_STARTED,
        ERROR_DISPLAYING_VIEW,
        ERROR_LOADING_WEB_VIEW,
        INCOMPATIBLE_API_VERSION,
        ASSET_PREFETCH_IN_PROGRESS,
        IMPRESSION_ALREADY_VISIBLE,
        ACTIVITY_MISSING_IN_MANIFEST,
        NO_AD_FOUND
    }
}
