/*
 * Handles the common group. The player's music choice is kept in the game_agent_common preferences
 * under music_enabled and handed to the game through GameJNI.setMusicEnabled, both when init()
 * builds the handler and each time the music task runs.
 */
package com.dorletor.agent.taskhandler;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dorletor.agent.GameJNI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用任务：group "common"
 */
public class CommonTaskHandler {

    private static final String TAG = "CommonTaskHandler";

    private static final String KEY_MUSIC = "music_enabled";

    private static CommonTaskHandler mCommonTaskHandler;

    private final SharedPreferences mPrefs;

    /**
     * Hands the game the kept music choice, on by default.
     */
    public static void init(Context context) {
        mCommonTaskHandler = new CommonTaskHandler(context);
    }

    public static CommonTaskHandler getInstance() {
        return mCommonTaskHandler;
    }

    private CommonTaskHandler(Context context) {
        // Private mode: only this app reads the file.
        mPrefs = context.getSharedPreferences("game_agent_common", Context.MODE_PRIVATE);
        GameJNI.setMusicEnabled(mPrefs.getBoolean(KEY_MUSIC, true));
    }

    /**
     * "music" {enabled}: keeps the player's choice and hands it to the game.
     */
    public void execCommonTask(String func, JSONObject param) throws JSONException {
        if ("music".equals(func)) {
            // Throws JSONException, before anything is saved, when enabled is missing or not
            // readable as a boolean.
            boolean enabled = param.getBoolean("enabled");
            // Saved before the game is told, so the next init hands the game the same choice.
            mPrefs.edit().putBoolean(KEY_MUSIC, enabled).apply();
            GameJNI.setMusicEnabled(enabled);
        } else {
            Log.w(TAG, "unknown common func: " + func);
        }
    }

    /**
     * Only logs; nothing is released here.
     */
    public void destroy() {
        Log.i(TAG, "destroy");
    }
}
