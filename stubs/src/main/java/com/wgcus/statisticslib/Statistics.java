// Stand-in for wgcus statistics library, not the real one; written from this project's calls.
package com.wgcus.statisticslib;

import android.app.Activity;
import android.util.Log;

public class Statistics {

    public static void onCreate(Activity activity, String appKey) {
        Log.i("Statistics", "onCreate " + activity + " " + appKey);
    }

    public static void onStart(Activity activity) {
        Log.i("Statistics", "onStart " + activity);
    }

    public static void onResume(Activity activity) {
        Log.i("Statistics", "onResume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.i("Statistics", "onPause " + activity);
    }

    public static void onStop(Activity activity) {
        Log.i("Statistics", "onStop " + activity);
    }
}
