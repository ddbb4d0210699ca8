/*
 * Config is one object per process, as interface fields are static and final; uploadUrl may still
 * be reassigned, and volatile makes the change visible to every sending thread.
 */
package cn.obvotor.module.collect.core.config;

import cn.obvotor.logger.AppConfig;

/**
 * SDK 配置存储；config 是进程内的全局设置
 */
public interface ConfigStore {

    Config config = new Config();

    void savePlayerId(String playerId);

    void clearPlayerId();

    class Config {
        /**
         * 后台地址：上传记录、设备绑定和推送注册都发往这里
         */
        public volatile String uploadUrl = AppConfig.baseUrl + "/data/upload";
    }
}
