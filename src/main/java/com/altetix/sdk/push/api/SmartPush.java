/*
 * registerService fetches the device token and waiting messages from the back end on the
 * CollectionTask thread and delivers them to the receiver set by registerReceiver. bindDevice
 * stores the player id and starts a DeviceBindTask only while DeviceTokenStore reports an upload
 * pending. The activity hooks forward to CollectManager's resume and pause.
 */
package com.altetix.sdk.push.api;

import android.content.Context;
import android.util.Log;

import cn.obvotor.http.HttpUtil;
import cn.obvotor.module.collect.core.CollectManager;
import cn.obvotor.module.collect.core.config.ConfigStore;
import cn.obvotor.module.collect.core.config.GeneralConfigStore;
import cn.obvotor.module.collect.upload.RecordUploader;
import cn.obvotor.sdk.common.task.CollectionTask;
import com.altetix.sdk.push.api.bind.DeviceBindTask;
import com.altetix.sdk.push.api.token.DeviceTokenStore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推送 SDK 入口
 */
public class SmartPush {

    private static final String TAG = "SmartPush";

    /**
     * Volatile because it can be set from any thread and is read on the task thread.
     */
    private static volatile IMsgReceiver receiver;

    public static void registerReceiver(IMsgReceiver msgReceiver) {
        receiver = msgReceiver;
    }

    /**
     * Asks the back end, off the main thread, for this device's token and the pass-through
     * messages waiting for it, and hands them to the receiver: the token first.
     */
    public static void registerService(Context context) {
        // The application context is captured so the background task keeps no Activity alive.
        final Context appContext = context.getApplicationContext();
        new CollectionTask() {
            @Override
            public Object call() throws Exception {
                String deviceId = GeneralConfigStore.getInstance(appContext).loadDeviceId(appContext);
                // Request body, e.g. {"register":{"device_id":...}}, posted to the same URL and
                // with the same headers as record uploads.
                JSONObject body = new JSONObject().put("register",
                        new JSONObject().put("device_id", deviceId));
                // The response text must be a JSON object; a parse or HTTP failure throws,
                // CollectionTask only logs it, and the receiver hears nothing.
                return new JSONObject(HttpUtil.post(ConfigStore.config.uploadUrl, body.toString(),
                        RecordUploader.headers(appContext)));
            }

            @Override
            protected void onSuccess(Object result) throws Exception {
                // Read once so the null check and every callback use the same receiver, even if
                // another is registered meanwhile.
                IMsgReceiver msgReceiver = receiver;
                if (msgReceiver == null) {
                    Log.w(TAG, "no receiver registered");
                    return;
                }
                JSONObject answer = (JSONObject) result;
                // getString throws when device_token is absent, which stops delivery before any
                // message; a missing messages array gives null and the loop does nothing.
                msgReceiver.onDeviceToken(answer.getString("device_token"));
                JSONArray messages = answer.optJSONArray("messages");
                for (int i = 0; messages != null && i < messages.length(); i++) {
                    msgReceiver.onMessage(messages.getString(i));
                }
            }
        }.execute();
    }

    /**
     * Keeps the player id and, while the saved token's upload is pending, binds it at the back end.
     */
    public static void bindDevice(Context context, String token, String playerId) {
        DeviceTokenStore store = DeviceTokenStore.getInstance(context);
        // The player id is stored whether or not a bind is started.
        store.setPlayerIdOnBind(playerId);
        if (store.isUploadPending()) {
            new DeviceBindTask(context, playerId).execute();
        }
    }

    public static void onActivityResume(Context context) {
        CollectManager.onResume(context);
    }

    public static void onActivityPause(Context context) {
        CollectManager.onPause(context);
    }
}
