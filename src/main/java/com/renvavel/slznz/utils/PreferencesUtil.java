/*
 * Saves and reads int positions under caller-chosen keys in one private preferences file shared by
 * both methods.
 */
package com.renvavel.slznz.utils;

import android.content.Context;

/**
 * Playback settings kept in SharedPreferences.
 */
public class PreferencesUtil {

    private static final String PREFERENCES_NAME = "play_preferences";

    public static void setSkipPosition(Context context, String key, int position) {
        // apply writes to disk in the background but updates memory at once, so a read right after
        // sees the new value.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putInt(key, position).apply();
    }

    public static int getSkipPosition(Context context, String key, int defValue) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
