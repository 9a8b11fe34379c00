// Stand-in for Heyzap, not the real one; written from this project's calls.
package com.heyzap.internal;

import android.util.Log;

public class Logger {

    public static void setDebugLogging(boolean enabled) {
        Log.i("Heyzap", "setDebugLogging " + enabled);
    }
}
