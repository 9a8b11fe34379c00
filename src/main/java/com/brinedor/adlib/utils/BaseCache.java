/*
 * Thin wrapper over one named SharedPreferences file: typed getters with a fallback, and typed put
 * overloads that write one key each.
 */
package com.brinedor.adlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基于 SharedPreferences 的键值存储
 */
public class BaseCache {

    protected Context context;
    protected SharedPreferences sp;

    public BaseCache(Context context, String prefsName) {
        // Keeps the application context so an activity passed in is not held for the cache's
        // lifetime.
        this.context = context.getApplicationContext();
        sp = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        // Reading a key stored under another type throws ClassCastException, as SharedPreferences
        // does.
        return sp.getString(key, def);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public float getFloat(String key, float def) {
        return sp.getFloat(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a failed write is
        // not reported here.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
