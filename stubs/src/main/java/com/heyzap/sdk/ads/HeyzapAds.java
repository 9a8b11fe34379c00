// Stand-in for Heyzap, not the real one; written from this project's calls.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class HeyzapAds {

    public interface NetworkCallbackListener {
        void onNetworkCallback(String network, String event);
    }

    public interface OnStatusListener {
        void onShow(String tag);

        void onClick(String tag);

        void onHide(String tag);

        void onFailedToShow(String tag);

        void onAvailable(String tag);

        void onFailedToFetch(String tag);

        void onAudioStarted();

        void onAudioFinished();
    }

    public interface OnIncentiveResultListener {
        void onComplete(String tag);

        void onIncomplete(String tag);
    }

    public interface BannerListener {
        void onAdError(BannerAdView banner, BannerError error);

        void onAdLoaded(BannerAdView banner);

        void onAdClicked(BannerAdView banner);
    }

    public enum ErrorCode {
        NO_FILL
    }

    public static class BannerError {
        private final ErrorCode errorCode;
        private final String errorMessage;

        BannerError(ErrorCode errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public ErrorCode getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    public static void setNetworkCallbackListener(NetworkCallbackListener listener) {
        Log.i("Heyzap", "setNetworkCallbackListener");
    }

    public static String getVersion() {
        // A fixed string here instead of the SDK's version.
        return "stand-in";
    }

    public static void start(String publisherId, Activity activity, int flags) {
        Log.i("Heyzap", "start " + publisherId + " flags=" + flags);
    }

    /**
     * Always false here, whereas the real SDK returns true when an open ad takes the back press.
     */
    public static boolean onBackPressed() {
        Log.i("Heyzap", "onBackPressed");
        return false;
    }
}
