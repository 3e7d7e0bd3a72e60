/*
 * Static typed getters and setters over one private SharedPreferences file named "config". The
 * file is opened on the first call of any method and cached in a static field, which every later
 * call reuses whatever Context it passes. Writes use apply(), so a value is readable right away
 * while the disk write finishes in the background.
 */
package com.baidu.platformsdk.account.cloudGame;

import android.content.Context;
import android.content.SharedPreferences;

public class CloudConfigStore {

    /**
     * Shared by all methods; stays null until the first call.
     */
    private static SharedPreferences preferences;
    private static final String PREFS_NAME = "config";

    /**
     * Only the first caller's Context is used to open the file. Later contexts are ignored once
     * the field is set.
     */
    private static void ensurePreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
    }

    public static String getString(Context context, String key, String defaultValue) {
        ensurePreferences(context);
        return preferences.getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        ensurePreferences(context);
        // apply() updates memory at once and writes to disk asynchronously, without reporting a
        // write failure.
        preferences.edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        ensurePreferences(context);
        return preferences.getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        ensurePreferences(context);
        preferences.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        ensurePreferences(context);
        return preferences.getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        ensurePreferences(context);
        preferences.edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        ensurePreferences(context);
        return preferences.getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        ensurePreferences(context);
        preferences.edit().putInt(key, value).apply();
    }

}
