// Stand-in for Salmon, not the real one; written from this project's calls.
package com.salmon.sdk;

import android.content.Context;
import android.util.Log;

public class SDK {
    public SDK() {
    }

    public static String getVer() {
        return "stand-in";
    }

    public static void startSDK(Context context, int appId, String appKey) {
        Log.i("Salmon", "startSDK(" + appId + ", " + appKey + ")");
    }
}
