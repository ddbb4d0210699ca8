/*
 * Static logging front end. Each call checks the level threshold, mirrors to logcat when
 * AppConfig.debugMode is set, and writes to the shared FileLogger when AppConfig.enabled is set
 * and init has run. Before init, only logcat output happens. Calling init again replaces the
 * FileLogger with a new one, which starts another handler thread.
 */
package cn.obvotor.logger;

import android.content.Context;
import android.util.Log;

/**
 * 封装日志类
 */
public class Logger {
    
    private static FileLogger fileLogger;

    /**
     * VERBOSE has the lowest value, so by default every level, UPLOAD included, passes.
     */
    private static LogLevel level = LogLevel.VERBOSE;
    
    
    /**
     * 初始化文件日志
     */
    public static void init(Context context) {
        fileLogger = new FileLogger(context);
    }

    public static void setLevel(LogLevel level) {
        Logger.level = level;    
    }
    
    private static boolean isLoggable(LogLevel level) {
        return Logger.level.accepts(level);
    }
    
    public static void debug(String tag, String msg) {
        if (isLoggable(LogLevel.DEBUG)) {
            // Console output depends only on debugMode; file output, checked next, also needs
            // enabled and a prior init.
            if (AppConfig.debugMode) {
                Log.d(tag, msg);
            }
            if(AppConfig.enabled && fileLogger != null) {
                fileLogger.writeDebug(tag, msg);
            }
        }
    }
    
    public static void info(String tag, String msg) {
        if (isLoggable(LogLevel.INFO)) {
            if (AppConfig.debugMode) {
                Log.i(tag, msg);
            }
            if(AppConfig.enabled && fileLogger != null) {
                // writeInfo takes the message before the tag, so this argument order is
                // intentional.
                fileLogger.writeInfo(msg, tag);
            }
        }
    }
    
    public static void upload(String tag, String msg) {
        // UPLOAD (8) passes every threshold except NONE. Its logcat copy uses debug priority, and
        // its file copy goes to both the All and the Update logs.
        if (isLoggable(LogLevel.UPLOAD)) {
            if (AppConfig.debugMode) {
                Log.d(tag, msg);
            }
            if(AppConfig.enabled && fileLogger != null) {
                fileLogger.writeUpload(tag, msg);
            }
        }
    }

    /**
     * Copies the Update logs to Ngds_FeedBack.log on the logger's thread and reports to the
     * callback there. Nothing happens before init.
     */
    public static void feedback(FeedbackCallback callback) {
        if (fileLogger != null) {
            // The code 2 selects handleFeedback on the logger thread, which casts the object to
            // FeedbackCallback.
            fileLogger.post(2, callback);
        }
    }

    /**
     * Empties the Update logs on the logger's thread; the All log stays.
     */
    public static void clearUpdateLogs() {
        if (fileLogger != null) {
            fileLogger.post(3, null);
        }
    }
}
