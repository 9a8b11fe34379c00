/*
 * Null-tolerant readers for org.json objects: each getter returns the caller's default for a null
 * object, and the scalar getters also for a missing key or JSON null.
 */
package com.brinedor.adlib.utils.jsonparse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 取值时键不存在或为 null 则返回缺省值
 */
public class JSONUtils {

    public static String getString(JSONObject json, String key, String def) {
        // The explicit isNull check matters: optString turns JSON null into the text "null"
        // instead of the default.
        if (json == null || !json.has(key) || json.isNull(key)) {
            return def;
        }
        return json.optString(key, def);
    }

    public static int getInt(JSONObject json, String key, int def) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return def;
        }
        // optInt coerces: "12" gives 12, 3.9 gives 3, and non-numeric text gives the default.
        return json.optInt(key, def);
    }

    public static double getDouble(JSONObject json, String key, double def) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return def;
        }
        return json.optDouble(key, def);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return def;
        }
        // Strings "true" or "false" in any case are accepted; other values give the default.
        return json.optBoolean(key, def);
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject def) {
        if (json == null) {
            return def;
        }
        // optJSONObject yields null for a missing key, JSON null or a non-object value, all of
        // which fall back to def.
        JSONObject obj = json.optJSONObject(key);
        return obj != null ? obj : def;
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray def) {
        if (json == null) {
            return def;
        }
        JSONArray array = json.optJSONArray(key);
        return array != null ? array : def;
    }

    /**
     * 把一层的 JSON 对象转成可修改的 Map
     */
    public static Map<String, String> parseKeyAndValueToMap(String jsonString) {
        // Unparseable or null text is caught and leaves the map empty.
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(jsonString);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Nested objects and arrays become their JSON text; JSON null becomes a null map
                // value.
                map.put(key, getString(json, key, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
