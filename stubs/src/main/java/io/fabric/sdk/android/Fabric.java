// Stand-in for Fabric, not the real one; written from this project's calls.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static boolean initialized = false;

    public static void with(Context context) {
        Log.i("Fabric", "with " + context);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
