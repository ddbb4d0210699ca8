/*
 * Debug lines go through Logger, so its level filter applies; errors go straight to logcat.
 */
package cn.obvotor.logger;

import android.util.Log;

/**
 * SDK 内部调试输出：普通信息写入 Logger，错误写入 logcat
 */
public class DebugTrace {

    private static final String TAG = "DebugTrace";

    public static void log(String msg) {
        Logger.debug(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
