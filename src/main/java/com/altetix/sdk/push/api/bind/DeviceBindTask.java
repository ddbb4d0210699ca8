/*
 * Binds the stored device token to a player by posting a JSON body of device token, player id and
 * app id to the configured upload URL, with the uploader's headers. call() builds the body from
 * DeviceTokenStore and AppIdHelper, posts it, and records an update through CollectRecorder once
 * the post returns. onSuccess marks the token as uploaded in the shared DeviceTokenStore
 * singleton. A null context only logs an error.
 */
package com.altetix.sdk.push.api.bind;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.obvotor.sdk.common.task.CollectionTask;
import cn.obvotor.http.HttpException;
import cn.obvotor.http.HttpUtil;
import cn.obvotor.app.info.AppIdHelper;
import cn.obvotor.module.collect.core.config.ConfigStore;
import cn.obvotor.module.collect.record.CollectRecorder;
import cn.obvotor.module.collect.upload.RecordUploader;
import com.altetix.sdk.push.api.token.DeviceTokenStore;

import java.io.IOException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceBindTask extends CollectionTask {

    private Context context;
    private String playerId;

    public DeviceBindTask(Context context, String playerId) {
        this.context = context;
        this.playerId = playerId;
    }

    @Override
    public Object call() throws Exception {
        if (context == null) {
            Log.e("DeviceBindTask", "context is null");
        } else {

            // Built outside the try, so a missing token escapes call() as IllegalArgumentException
            // instead of being caught below.
            String reportContent = buildRequestBody();

            try {
                HttpUtil.post(ConfigStore.config.uploadUrl,
                        new ByteArrayEntity(reportContent.getBytes()),
                        RecordUploader.headers(context));
                // Reached only when post returns without throwing. A refused bind is rethrown, so
                // the task leaves the token pending.
                CollectRecorder.INSTANCE.recordUpdate(context);
                Log.d("DeviceBindTask", "record update response success:" + reportContent);
            } catch (HttpException e) {
                Log.d("DeviceBindTask", "record update response failure code:"
                        + e.getCode() + "| content:" + reportContent);
                e.printStackTrace();
                throw e;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

        }

        return null;
    }

    private String buildRequestBody(){
        String appId = AppIdHelper.getAppId(context);
        String deviceToken = DeviceTokenStore.getInstance(context).getDeviceTokenString();
        if(TextUtils.isEmpty(deviceToken)){
            throw new IllegalArgumentException("deviceToken is null");
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_token", deviceToken);
            // A null playerId makes JSONObject.put remove the key, so the body then omits
            // player_id.
            jsonObject.put("player_id", playerId);
            jsonObject.put("app_id", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected void onSuccess(Object obj) throws Exception {
        // Persists the uploaded flag, so isUploadPending stays false until the token or bound
        // playerId changes.
        DeviceTokenStore.getInstance(context).markTokenUploaded();
    }
}
