/*
 * Routes analytics events to an injected EventLog, or, when none is set, to a new DefaultEventLog
 * created on each call. Values are shortened before they are sent, and the static helpers send at
 * the normal level. EventParams builds the key-value map that logWithParams sends.
 */
package unnamed;

import com.brinedor.adlib.event.EventLevel;
import com.brinedor.adlib.event.EventLog;

import java.util.HashMap;
import java.util.Map;

public class AdEventTracker {
    private static AdEventTracker instance = null;

    public static AdEventTracker getInstance() {
        if (instance == null) {
            instance = new AdEventTracker();
        }

        return instance;
    }

    /**
     * Null until setLogger is called; events before that go to DefaultEventLog.
     */
    private EventLog logger = null;
    private AdEventTracker() {}

    public void setLogger(EventLog logger) {
        this.logger = logger;
    }

    public void event(EventLevel level, String eventID) {
        if (logger != null) {
            // Concatenating with an empty string turns a null id into the text "null" instead of
            // passing null on.
            logger.event(level, "" + eventID);
        } else {
            new DefaultEventLog().event(level, "" + eventID);
        }
    }

    public void event(EventLevel level, String eventID, String key, String value) {
        value = truncate(value);
        if (logger != null) {
            logger.event(level, "" + eventID, key, value);
        } else {
            new DefaultEventLog().event(level, "" + eventID, key, value);
        }
    }

    public void event(EventLevel level, String eventID, Map<String, String> kvs) {
        // Copies into a new map so the caller's map is left unchanged; kvs must not be null.
        Map<String, String> newkvs = new HashMap<String, String>();
        for (String key : kvs.keySet()) {
            String value = kvs.get(key);
            value = truncate(value);
            newkvs.put(key, value);
        }

        if (logger != null) {
            logger.event(level, "" + eventID, newkvs);
        } else {
            new DefaultEventLog().event(level, "" + eventID, newkvs);
        }
    }

    //截断长度太长的字符串
    private String truncate(String txt) {
        // Values of 100 or more characters keep their first 98: a 120-character value becomes 98
        // characters, a 99-character one passes unchanged, and null passes through.
        if (txt != null && txt.length() >= 100) {
            txt = txt.substring(0, 98);
        }

        return txt;
    }

    public static void log(String eventID) {
        getInstance().event(EventLevel.normal, eventID);
    }

    public static void logWithValue(String eventID, String key, String value) {
        getInstance().event(EventLevel.normal, eventID, key, value);
    }

    public static void logWithParams(String eventID, EventParams params) {
        getInstance().event(EventLevel.normal, eventID, params.getParams());
    }

    public static class EventParams {
        Map<String, String> params = new HashMap<String, String>();

        public EventParams(String key, String value) {
            put(key, value);
        }

        public EventParams put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Map<String, String> getParams() {
            // Returns the live map, not a copy.
            return params;
        }
    }
}
