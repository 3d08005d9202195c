/*
 * Keeps one SharedPreferences handle opened in the constructor. Each put creates a new editor and
 * applies it, so the value is visible to reads at once and reaches disk in the background.
 * getString returns the caller's default when the key is absent.
 */
package com.app.app;

import android.content.Context;
import android.content.SharedPreferences;

// Reads and writes the app's settings ("isDarkMode", the OneSignal "id") in the "pref_main"
// preferences, which App's launch counter uses too. Values outlive the process.
public class PrefManager {
    private final SharedPreferences prefs;

    public PrefManager(Context context) {
        prefs = context.getSharedPreferences("pref_main", Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
