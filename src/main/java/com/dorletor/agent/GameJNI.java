package com.dorletor.agent;

/**
 * Each call into these natives fails with UnsatisfiedLinkError until a native library with
 * matching implementations has been loaded.
 */
public class GameJNI {

	/**
	 * 计费结果的回调方法
	 * @param result true计费成功，false计费失败
	 * @param id 道具id
	 * @param count 数量
	 */
	public static native void postPay(boolean result, int id, int count);
	/**
	 * 计费查询
	 * @param result true计费成功，false计费失败
	 * @param id 道具id
	 */
	public static native void postPayQuery(boolean result, int id);
	/**
	 * 在游戏中加上计费对应的金币数
	 * @param coin 金币数量 
	 */
	public static native void addCoin(int coin);
	/**
	 * 广告关闭后的回调方法
	 */
	public static native void onDismissedAd();
	/**
	 * 展示广告后的回调方法
	 */
	public static native void onShowAd();
	/**
	 * 设置是否继续播放音乐
	 * @param ismusic true播放音乐，false不播放
	 */
	public static native void setMusicEnabled(boolean ismusic);
	/**
	 * 设置渠道、插屏广告key、banner广告key和版本号
	 */
	public static native void setChannel(String channelId, String interstitialKey, String bannerKey, int code);
}
