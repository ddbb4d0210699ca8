/*
 * Logger.feedback reports through these: nothing to send, a failure, or the written file.
 */
package cn.obvotor.logger;

import java.io.File;

/**
 * Update 日志反馈的结果回调，在日志线程上调用
 */
public interface FeedbackCallback {

    void onEmpty();

    void onError(String message);

    void onSuccess(File file, String mimeType);
}
