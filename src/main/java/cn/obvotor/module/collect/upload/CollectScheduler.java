/*
 * Resends failed records on a background HandlerThread: start() creates the thread and posts the
 * first round one ROUND_MILLIS later. Each round asks RecordUploader to resend its failed queue
 * when the network is up and then posts itself again, so rounds repeat every minute while the
 * thread lives.
 */
package cn.obvotor.module.collect.upload;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import cn.obvotor.app.info.AppInfoUtils;

/**
 * 上传的后台部分：运行期间每一轮把发送失败的记录重新发送一次
 */
public class CollectScheduler {

    /**
     * 两轮之间的间隔
     */
    public static final long ROUND_MILLIS = 60 * 1000L;

    private final Context context;
    private HandlerThread thread;
    private Handler handler;

    private final Runnable round = new Runnable() {
        @Override
        public void run() {
            // Without a network the records stay queued for a later round.
            if (AppInfoUtils.isNetworkAvailable(context)) {
                RecordUploader.resendFailed();
            }
            // Reposted even without a network, so an offline round is skipped rather than ending
            // the cycle.
            handler.postDelayed(this, ROUND_MILLIS);
        }
    };

    public CollectScheduler(Context context) {
        // The application context is kept so the scheduler holds no Activity.
        this.context = context.getApplicationContext();
    }

    public synchronized boolean isRunning() {
        return thread != null && thread.isAlive();
    }

    public synchronized void start() {
        thread = new HandlerThread("CollectScheduler", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.postDelayed(round, ROUND_MILLIS);
    }
}
