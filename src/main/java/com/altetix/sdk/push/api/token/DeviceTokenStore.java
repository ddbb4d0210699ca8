package com.altetix.sdk.push.api.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.obvotor.sdk.common.info.codec.ByteEncoder;
import cn.obvotor.logger.Logger;

import java.util.Arrays;

/**
 * Device token 存储。
 * 内部按 deviceToken，和 playerIdOnBind 是否发生变化，
 * 来重置上传标记。
 */
public class DeviceTokenStore {

    /**
     * Created once, on the first getInstance call. Its prefs come from the context passed then.
     */
    private static DeviceTokenStore instance;

    /**
     * 当前 device token。
     */
    private byte[] deviceToken;

    /**
     * 绑定用户 playerId。
     */
    private String playerIdOnBind;

    /**
     * device token 是否已经上传服务器。
     * bind 成功后标记已上传。
     */
    private boolean tokenUploaded;

    private SharedPreferences prefs;

    private DeviceTokenStore(Context context) {
        prefs = openPrefs(context);
        // 从存储中读取数据到内存
        this.deviceToken = loadDeviceToken();
        this.tokenUploaded = loadTokenUploaded();
        this.playerIdOnBind = loadPlayerIdOnBind();
    }

    /**
     * 获取 DeviceTokenStore 实例。
     */
    public static DeviceTokenStore getInstance(Context context) {
        // Once the instance exists, later context arguments are ignored.
        if (instance == null) {
            synchronized (DeviceTokenStore.class) {
                if (instance == null) {
                    instance = new DeviceTokenStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取 device token。
     */
    public byte[] getDeviceToken(){
        return deviceToken;
    }

    /**
     * 获取 Device token 字符串形式。
     */
    public String getDeviceTokenString(){
        if(deviceToken == null){
            return null;
        }else{
            return ByteEncoder.encode(deviceToken);
        }
    }

    /**
     * 从存储中读取出来的 device token 是编码后的字符串形式，
     * 需要通过 ByteEncoder.decode 转成 byte[] 再返回。
     */
    private byte[] loadDeviceToken(){
        byte[] deviceToken = null;
        String deviceTokenStr = prefs.getString(KEY_DEVICE_TOKEN, null);
        // An empty stored string counts as absent, so the token stays null.
        if(TextUtils.isEmpty(deviceTokenStr)){
            Logger.debug(TAG, "deviceTokenStr is null");
        }else{
            deviceToken = ByteEncoder.decode(deviceTokenStr);
        }
        return deviceToken;
    }

    private String loadPlayerIdOnBind(){
        return prefs.getString(KEY_PLAYER_ID_ON_BIND, null);
    }

    /**
     * 设置 device token。
     * 会自动存储 device token，并同步到内存成员变量中，便于后续获取。
     * 如果 device token 有变化，会自动重置上传标记，即 tokenUploaded 会置为 false。
     * tokenUploaded 的读取，可以从内存或者存储，两者是同步的。
     */
    public void setDeviceToken(byte[] deviceToken) {
        // 如果 token 变化，则重置已上传标记
        if (!Arrays.equals(this.deviceToken, deviceToken)) {
            // The flag is reset before the new token is kept. Arrays.equals treats two nulls as
            // equal, and null versus a token as a change.
            setTokenUploaded(false);
            this.deviceToken = deviceToken;
        }
        // The token is written even when unchanged, so storage always matches the last call.
        PrefsHelper.put(prefs, KEY_DEVICE_TOKEN, ByteEncoder.encode(deviceToken));
    }

    private SharedPreferences openPrefs(Context context) {
        return context.getSharedPreferences(LOCAL_STORE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 设置此次设置 device token 是否上传成功。
     * 从内存的已上传标记值读取比较，如果一致就不更新值了，避免不必要的更新。
     * 更新时更新存储和内存两个地方。
     */
    private void setTokenUploaded(boolean isDeviceTokenUploadedSuccess){
        // Only a real change touches storage, so repeated marks cost nothing.
        if(this.tokenUploaded != isDeviceTokenUploadedSuccess){
            this.tokenUploaded = isDeviceTokenUploadedSuccess;
            PrefsHelper.put(prefs, KEY_DEVICE_TOKEN_UPLOADED, tokenUploaded);
        }
    }

    /**
     * 标记 token 已上传。
     */
    public void markTokenUploaded(){
        setTokenUploaded(true);
    }

    /**
     * 从存储中读取已上传标记并返回。
     */
    private boolean loadTokenUploaded() {
        return prefs.getBoolean(KEY_DEVICE_TOKEN_UPLOADED, false);
    }

    /**
     * 判断token是否未上传，等待上传。
     * 如果已上传，则不等待上传。返回 false。
     * 如果未上传，判断是否有 token 需要上传。如果有要上传的 token，则返回 true。
     */
    public boolean isUploadPending(){
        // With no token nothing is pending, whatever the flag says.
        return (!tokenUploaded) && (deviceToken != null);
    }

    /**
     * 获取 bind 的 playerId。
     */
    public String getPlayerIdOnBind(){
        return playerIdOnBind;
    }

    /**
     * 设置 bind 的 playerId。
     * 如果 playerId 变化或为空，则重置已上传标记；新值总会同步更新到内存和存储。
     */
    public void setPlayerIdOnBind(String playerIdOnBind){
        // 如果playerId 变化了，重置已上传标记
        if(TextUtils.isEmpty(this.playerIdOnBind) || TextUtils.isEmpty(playerIdOnBind)
                || !this.playerIdOnBind.equals(playerIdOnBind)){
            // An empty old or new id always resets the flag, even "" to "". Only equal non-empty
            // ids, such as "a" to "a", keep it.
            setTokenUploaded(false);
        }

        this.playerIdOnBind = playerIdOnBind;
        // Stored even when unchanged or null.
        PrefsHelper.put(prefs, KEY_PLAYER_ID_ON_BIND, this.playerIdOnBind);
    }

    /**
     * Renaming this file makes every value read back as its default: null token, null id, and
     * false flag.
     */
    private static final String LOCAL_STORE_NAME = "ngds_smart_push_info3"; // 本地存储文件名称

    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_DEVICE_TOKEN_UPLOADED = "device_token_uploaded";
    private static final String KEY_PLAYER_ID_ON_BIND = "playerid_on_bind";

    private static final String TAG = "NgdsAppBean";
}
