package cn.obvotor.module.collect.upload;

import android.content.Context;

import cn.obvotor.app.info.AppIdHelper;
import cn.obvotor.http.HttpException;
import cn.obvotor.http.HttpUtil;
import cn.obvotor.logger.DebugTrace;
import cn.obvotor.logger.Logger;
import cn.obvotor.module.collect.core.config.ConfigStore;
import cn.obvotor.module.collect.core.record.BaseRecord;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * 把一条记录以 toEventJson() 的形式发往后台（ConfigStore.config.uploadUrl）
 */
public class RecordUploader {

    private static final String TAG = "Uploader";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Records whose send failed. CollectScheduler sends them again on its next round.
     */
    private static final Queue<RecordUploader> FAILED = new ConcurrentLinkedQueue<RecordUploader>();

    private final Context context;
    private final BaseRecord record;

    public RecordUploader(Context context, BaseRecord record) {
        this.context = context;
        this.record = record;
    }

    /**
     * Sends on the uploader's thread and returns at once.
     */
    public void upload() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                send();
            }
        });
    }

    /**
     * Sends on the calling thread. A send the back end did not take is queued for the next round.
     */
    void send() {
        String content;
        try {
            content = record.toEventJson().toString();
        } catch (JSONException e) {
            DebugTrace.logError("record is not JSON: " + e.getMessage());
            return;
        }
        try {
            HttpUtil.post(ConfigStore.config.uploadUrl, content, headers(context));
            Logger.upload(TAG, "upload success: " + content);
        } catch (HttpException e) {
            Logger.upload(TAG, "upload failure code:" + e.getCode() + "| content:" + content);
            FAILED.add(this);
        }
    }

    /**
     * One round: each record that failed before is sent once more.
     */
    static void resendFailed() {
        for (int n = FAILED.size(); n > 0; n--) {
            RecordUploader uploader = FAILED.poll();
            if (uploader == null) {
                break;
            }
            uploader.send();
        }
    }

    /**
     * The headers every request to the back end carries.
     */
    public static HashMap<String, String> headers(Context context) {
        HashMap<String, String> headersMap = new HashMap<String, String>();
        headersMap.put("Content-Type", "application/json");
        headersMap.put("charset", "UTF-8");
        headersMap.put("App-id", AppIdHelper.getAppId(context));
        return headersMap;
    }
}
