/*
 * Holds the fields shared by every analytics record and writes them as the common part of each
 * record's JSON. The constructor fills in the app id, the cached device id, the platform and the
 * current GameInfo values. Subclasses set playerId, add their own fields on top of toJsonObject,
 * and wrap the result under an event-type key in toEventJson.
 */
package cn.obvotor.module.collect.core.record;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import cn.obvotor.app.info.AppIdHelper;
import cn.obvotor.module.collect.core.config.GeneralConfigStore;

/**
 * 这是一个各个数据模块实现的基类。它实现了一些公共的基础数据。直接实现它的方法是禁止的。
 * 具体的原因请见它的子类 LoginRecord ,CoinRecord 等等的定义
 *
 * <p>
 * 包含的数据内容有appid， playerid，deviceid等对象的基本内容
 *
 */
public abstract class BaseRecord implements JsonRecord {

    //Application ID
    protected String appId;

    //玩家 ID
    protected String playerId;

    //设备 id
    protected String deviceId;

    //操作平台 ID
    protected int platformId;

    //游戏服务器 id
    protected String serverId;
    //游戏服务器名字
    protected String serverName;
    //渠道id
    protected String channelId;
    //渠道名字
    protected String channelName;


    /**
     * Copies GameInfo once at construction; later GameInfo changes reach a record only through
     * refreshGameInfo. Loading the device id may generate one on first use, which can block.
     */
    public BaseRecord(Context appContext){
        appId = AppIdHelper.getAppId(appContext);
        deviceId = GeneralConfigStore.getInstance(appContext).loadDeviceId(appContext);
        //安卓平台此参数为1
        platformId = 1;
        //游戏服务器id
        serverId = GameInfo.getServerId();
        serverName = GameInfo.getServerName();
        channelId = GameInfo.getChannelId();
        channelName = GameInfo.getChannelName();
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject baseJSONobj = new JSONObject();

        // org.json drops a key whose value is null, so an unset player, server or channel id is
        // left out of the object rather than written as null.
        baseJSONobj.put("app_id", appId)
                .put("player_id", playerId)
                .put("channel_id", channelId)
                .put("channel_name", channelName)
                .put("device_id", deviceId)
                .put("platform_id", platformId)
                .put("server_id", serverId)
                .put("server_name", serverName);

        return baseJSONobj;
    }

    /**
     * 返回当前精确到秒的时间戳
     *
     * @return Current timestamp in seconds
     */
    public int currentTimeSeconds() {

        return (int) (System.currentTimeMillis() / 1000L);
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    /**
     * 刷新一下游戏数据相关的值，例如渠道，Server等等
     */
    public void refreshGameInfo() {
        // Lets a long-lived record, such as the session LoginRecord, pick up server or channel
        // changes made after it was built.
        serverId = GameInfo.getServerId();
        serverName = GameInfo.getServerName();
        channelId = GameInfo.getChannelId();
        channelName = GameInfo.getChannelName();
    }

}
