/*
 * Reads and writes two game values in the game_data preferences file: whether the app has launched
 * before, and a level number kept under the app_back_start_game_level key.
 */
package com.zalrivex.wordpopy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's own values, kept in preferences.
 */
public class DataUtil {

    private static final String PREFS = "game_data";
    private static final String KEY_LAUNCHED = "app_launched";
    private static final String KEY_APP_BACK_START_LEVEL = "app_back_start_game_level";
    /**
     * Returned whenever the level key has never been written.
     */
    private static final int DEFAULT_APP_BACK_START_LEVEL = 5;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isAppFirstLaunch(Context context) {
        // Stays true until setAppLaunched stores the flag; apply writes in the background, but
        // reads in this process see it at once.
        return !prefs(context).getBoolean(KEY_LAUNCHED, false);
    }

    public static void setAppLaunched(Context context) {
        prefs(context).edit().putBoolean(KEY_LAUNCHED, true).apply();
    }

    public static int getAppBackStartGameLevel(Context context) {
        return prefs(context).getInt(KEY_APP_BACK_START_LEVEL, DEFAULT_APP_BACK_START_LEVEL);
    }
}
