// Stand-in for AdColony, not the real one; written from this project's calls.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class AdColony {

    static final String TAG = "AdColony";

    private static Activity activity;
    private static AdColonyRewardListener rewardListener;

    /**
     * This stub gives a fixed string, unlike AdColony, which gives its SDK version.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        Log.i(TAG, "configure " + appId + " zones " + TextUtils.join(",", zoneIds));
        AdColony.activity = activity;
        // This stub always reports success, while AdColony can return false when configuration
        // fails.
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        return request(zoneId, listener, false);
    }

    // Only the rewarded path passes options, so a request with options is a rewarded one.
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        return request(zoneId, listener, true);
    }

    private static boolean request(final String zoneId, final AdColonyInterstitialListener listener, final boolean rewarded) {
        Log.i(TAG, "requestInterstitial " + zoneId + (TextUtils.isEmpty(zoneId) ? ": not filled" : ": filled"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Here fill depends only on the zone id being non-empty, while AdColony asks its
                // ad server.
                if (TextUtils.isEmpty(zoneId)) {
                    listener.onRequestNotFilled(new AdColonyZone());
                } else {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener, rewarded));
                }
            }
        });
        return true;
    }

    // The view needs the activity given to configure, so a request before configure is not filled.
    public static boolean requestNativeAdView(final String zoneId, final AdColonyNativeAdViewListener listener, final AdColonyAdSize size) {
        Log.i(TAG, "requestNativeAdView " + zoneId + " " + size.width + "x" + size.height);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(zoneId) || activity == null) {
                    listener.onRequestNotFilled(new AdColonyZone());
                } else {
                    listener.onRequestFilled(new AdColonyNativeAdView(activity, zoneId, listener));
                }
            }
        });
        return true;
    }

    public static AdColonyRewardListener getRewardListener() {
        return rewardListener;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        Log.i(TAG, "setRewardListener " + listener);
        rewardListener = listener;
        return true;
    }
}
