// Stand-in for Tapjoy, not the real one; written from this project's calls.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {
    private static boolean connected = false;

    public static String getVersion() {
        return "stand-in";
    }

    public static void setDebugEnabled(boolean enabled) {
        Log.i("Tapjoy", "setDebugEnabled(" + enabled + ")");
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, final TJConnectListener listener) {
        Log.i("Tapjoy", "connect(" + sdkKey + ")");
        // In this stub connect always succeeds and ignores the key and flags, unlike Tapjoy, which
        // can report onConnectFailure.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                listener.onConnectSuccess();
            }
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void onActivityStart(Activity activity) {
        Log.i("Tapjoy", "onActivityStart(" + activity + ")");
    }

    public static void onActivityStop(Activity activity) {
        Log.i("Tapjoy", "onActivityStop(" + activity + ")");
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        Log.i("Tapjoy", "getPlacement(" + placementName + ")");
        return new TJPlacement(placementName, listener);
    }
}
