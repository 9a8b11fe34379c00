// Stand-in for Amazon Mobile Ads, not the real one; written from this project's calls.
package com.amazon.device.ads;

import android.util.Log;

public class AdRegistration {

    static String appKey;

    private AdRegistration() {
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static void enableLogging(boolean enable) {
        Log.i("AmazonMobileAds", "enableLogging " + enable);
    }

    public static void enableTesting(boolean enable) {
        Log.i("AmazonMobileAds", "enableTesting " + enable);
    }

    public static void setAppKey(String key) {
        Log.i("AmazonMobileAds", "setAppKey " + key);
        appKey = key;
    }
}
