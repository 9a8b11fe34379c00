// Stand-in for wgcus statistics library, not the real one; written from this project's calls.
package com.wgcus.statisticslib;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EventLogUtil {

    public static void logFabricEvent(String event) {
        Log.i("Statistics", "logFabricEvent " + event);
    }

    public static void logFabricEvent(String event, String key, String value) {
        Log.i("Statistics", "logFabricEvent " + event + " " + key + "=" + value);
    }

    public static void logFabricEvent(String event, Map<String, String> params) {
        Log.i("Statistics", "logFabricEvent " + event + " " + params);
    }

    public static void logLocalEvent(String event) {
        Log.i("Statistics", "logLocalEvent " + event);
    }

    public static void logLocalEvent(String event, String key, String value) {
        Log.i("Statistics", "logLocalEvent " + event + " " + key + "=" + value);
    }

    public static void logLocalEvent(String event, Map<String, String> params) {
        Log.i("Statistics", "logLocalEvent " + event + " " + params);
    }

    public static void logEvent(Context context, String event, Map<String, String> params) {
        Log.i("Statistics", "logEvent " + event + " " + params);
    }

    public static void logException(String exception) {
        Log.i("Statistics", "logException " + exception);
    }
}
