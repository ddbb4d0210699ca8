/*
 * Process-wide static holder for the current server and channel ids and names. BaseRecord copies
 * these values at construction and in refreshGameInfo, so a setter affects only records built or
 * refreshed afterwards. Values that are never set stay null and are left out of the JSON.
 */
package cn.obvotor.module.collect.core.record;

/**
 * 本类用来记录游戏的信息，例如服务器id，服务器名字等等
 *
 */
public class GameInfo {


    private static String serverId;
    private static String serverName;
    //游戏分发渠道
    private static String channelId;
    private static String channelName;

    public static String getServerId() {
        return serverId;
    }

    public static void setServerId(String serverId) {
        GameInfo.serverId = serverId;
    }

    public static String getServerName() {
        return serverName;
    }

    public static void setServerName(String serverName) {
        GameInfo.serverName = serverName;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static void setChannelId(String channelId) {
        GameInfo.channelId = channelId;
    }

    public static String getChannelName() {
        return channelName;
    }

    public static void setChannelName(String channelName) {
        GameInfo.channelName = channelName;
    }
}
