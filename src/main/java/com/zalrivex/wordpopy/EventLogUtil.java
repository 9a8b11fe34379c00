/*
 * Forwards game events to the statistics library's EventLogUtil; the two shorter overloads build a
 * parameter map, either empty or holding one key/value pair, and hand it to the map overload, the
 * only one that calls the library.
 */
package com.zalrivex.wordpopy;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's channel for important events, passed on to the statistics library.
 */
public class EventLogUtil {

    public static void logEvent(Context context, String event) {
        // A new empty map is passed rather than null, so the library always receives a map.
        logEvent(context, event, new HashMap<String, String>());
    }

    public static void logEvent(Context context, String event, String key, String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        logEvent(context, event, params);
    }

    public static void logEvent(Context context, String event, Map<String, String> params) {
        com.wgcus.statisticslib.EventLogUtil.logEvent(context, event, params);
    }
}
