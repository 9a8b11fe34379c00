// Stand-in for Crashlytics, not the real one; written from this project's calls.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void log(String message) {
        Log.i("Crashlytics", "log " + message);
    }

    public static void logException(Throwable throwable) {
        Log.i("Crashlytics", "logException " + throwable);
    }
}
