/*
 * Tokens arrive as hex text and are stored as bytes: "a5" becomes the byte -91, and an odd
 * trailing character is dropped.
 */
package com.altetix.sdk.push.api;

import android.content.Context;

import cn.obvotor.sdk.common.info.codec.ByteEncoder;
import com.altetix.sdk.push.api.token.DeviceTokenStore;

public class SmartPushOpenUtils {

    /**
     * 保存 device token；token 变化时上传标记被重置
     */
    public static void saveDeviceToken(Context context, String token) {
        DeviceTokenStore.getInstance(context).setDeviceToken(ByteEncoder.decode(token));
    }
}
