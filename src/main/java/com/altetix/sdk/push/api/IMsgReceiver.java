package com.altetix.sdk.push.api;

/**
 * 推送消息接收者，在推送 SDK 的后台线程上回调
 */
public interface IMsgReceiver {

    /**
     * 透传消息
     */
    void onMessage(String message);

    /**
     * 本设备的 device token（十六进制字符串）
     */
    void onDeviceToken(String token);
}
