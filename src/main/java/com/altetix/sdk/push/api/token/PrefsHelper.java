/*
 * String writes go through PreferencesHelper and boolean writes are done here; both use apply(),
 * so neither waits for the disk.
 */
package com.altetix.sdk.push.api.token;

import android.content.SharedPreferences;

import cn.obvotor.module.collect.core.config.PreferencesHelper;

public class PrefsHelper {

    public static void put(SharedPreferences prefs, String key, String value) {
        PreferencesHelper.putString(prefs, key, value);
    }

    public static void put(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
