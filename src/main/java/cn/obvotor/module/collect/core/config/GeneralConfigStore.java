/*
 * Wraps one private SharedPreferences file that holds the device id and the player id. The device
 * id is generated once through DeviceIdGenerator and cached there, so records built later reuse
 * the same value. The instance is a lazily created singleton bound to the first Context passed in.
 */
package cn.obvotor.module.collect.core.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.obvotor.app.info.deviceid.DeviceIdGenerator;

/**
 * 本地存储器，用来封装基本的 SDK 配置，
 */
public class GeneralConfigStore implements ConfigStore {

    private SharedPreferences preferences;
    private static GeneralConfigStore instance;

    private GeneralConfigStore(Context context) {
        preferences = context.getSharedPreferences("ngds_general_config", Context.MODE_PRIVATE);
    }

    public static GeneralConfigStore getInstance(Context context){
        if (instance == null){
            // Later calls ignore their context argument and return this same instance.
            instance = new GeneralConfigStore(context);
        }
        return instance;
    }

    public void saveDeviceId(String deviceId) {
        PreferencesHelper.putString(preferences, "device_id", deviceId);
    }

    /**
     * Returns null for a null context without touching storage. An empty stored value counts as
     * missing and triggers generation, which can block for seconds.
     */
    public String loadDeviceId(Context context) {

        String deviceId = null;

        if(context != null){
            deviceId = preferences.getString("device_id", null);
            if (TextUtils.isEmpty(deviceId)){
               deviceId = DeviceIdGenerator.generateDeviceId(context);
                // Only a non-empty id is saved, so a failed generation is retried on the next
                // call.
                if (!TextUtils.isEmpty(deviceId)){
                    saveDeviceId(deviceId);
                }
            }
        }

        return deviceId;
    }

    @Override
    public void savePlayerId(String playerId) {
        PreferencesHelper.putString(preferences, "player_id", playerId);
    }

    @Override
    public void clearPlayerId() {
        PreferencesHelper.remove(preferences, "player_id");
    }

}
