/*
 * Every task shares one single-thread executor, so tasks run one at a time in the order execute()
 * was called, and onSuccess runs on that same thread.
 */
package cn.obvotor.sdk.common.task;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务：execute() 在 SDK 的后台线程上调用 call()，call() 正常返回时再以其结果调用 onSuccess()。
 * 抛出异常的任务只记录日志，不调用 onSuccess()。
 */
public abstract class CollectionTask implements Runnable {

    private static final String TAG = "CollectionTask";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public abstract Object call() throws Exception;

    protected void onSuccess(Object result) throws Exception {
    }

    public void execute() {
        EXECUTOR.execute(this);
    }

    @Override
    public void run() {
        try {
            // An exception thrown from onSuccess is caught here too and only logged.
            onSuccess(call());
        } catch (Exception e) {
            Log.e(TAG, getClass().getName() + " failed: " + e.getMessage());
        }
    }
}
