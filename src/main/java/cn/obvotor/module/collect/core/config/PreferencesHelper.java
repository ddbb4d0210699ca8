/*
 * Each write uses apply(), which updates the in-memory preferences at once and saves to disk in
 * the background without reporting failure.
 */
package cn.obvotor.module.collect.core.config;

import android.content.SharedPreferences;

public class PreferencesHelper {

    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void remove(SharedPreferences prefs, String key) {
        prefs.edit().remove(key).apply();
    }
}
