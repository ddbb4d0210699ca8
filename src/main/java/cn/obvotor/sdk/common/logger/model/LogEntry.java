/*
 * Holds one Update log line as four strings fixed at construction: the tag, the message, and the
 * date and time it was logged, all kept as text.
 */
package cn.obvotor.sdk.common.logger.model;

/**
 * 一条 Update 日志
 */
public class LogEntry {

    private final String tag;
    private final String message;
    private final String date;
    private final String time;

    public LogEntry(String tag, String message, String date, String time) {
        this.tag = tag;
        this.message = message;
        this.date = date;
        this.time = time;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
