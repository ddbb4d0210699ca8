/*
 * A single-instance enum that writes one device-bind line with the app_id meta-data to the Update
 * log through Logger.upload; a missing app_id prints as null.
 */
package cn.obvotor.module.collect.record;

import android.content.Context;

import cn.obvotor.app.info.AppIdHelper;
import cn.obvotor.logger.Logger;

import java.io.IOException;

/**
 * 把 SDK 的上传结果写入 Update 日志
 */
public enum CollectRecorder {
    INSTANCE;

    private static final String TAG = "Recorder";

    /**
     * 记录一次成功的设备绑定
     */
    public void recordUpdate(Context context) throws IOException {
        Logger.upload(TAG, "device bind uploaded, app_id: " + AppIdHelper.getAppId(context));
    }
}
