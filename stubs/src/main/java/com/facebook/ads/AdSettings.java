// Stand-in for Facebook Audience Network, not the real one; written from this project's calls.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AdSettings {

    private static boolean testMode = false;

    public static boolean isTestMode(Context context) {
        return testMode;
    }

    // Adding a test device puts the process in test mode.
    public static void addTestDevice(String deviceIdHash) {
        Log.i("FacebookAds", "AdSettings.addTestDevice " + deviceIdHash);
        testMode = true;
    }

    public static void setIsChildDirected(boolean isChildDirected) {
        Log.i("FacebookAds", "AdSettings.setIsChildDirected " + isChildDirected);
    }
}
