/*
 * Static entry point that a game calls for lifecycle and gameplay events. Each method first
 * resolves the application Context and does nothing if that is null. Resume, pause, login and
 * logout go to the LoginRecordManager singleton, which keeps one running session record. Payment,
 * level, mission, coin and consumption calls each build a fresh record and hand it at once to a
 * new RecordUploader. initialize creates and starts the single CollectScheduler held in a static
 * field.
 */
package cn.obvotor.module.collect.core;

import android.content.Context;

import cn.obvotor.logger.DebugTrace;
import cn.obvotor.module.collect.core.record.CoinRecord;
import cn.obvotor.module.collect.core.record.ConsumptionRecord;
import cn.obvotor.module.collect.core.record.LevelRecord;
import cn.obvotor.module.collect.core.record.MissionRecord;
import cn.obvotor.module.collect.core.record.PaymentRecord;
import cn.obvotor.module.collect.upload.CollectScheduler;
import cn.obvotor.module.collect.upload.RecordUploader;

public class CollectManager {

    /**
     * Stays null until initialize runs. Once created, it is shared by all later calls.
     */
    private static CollectScheduler scheduler;

    public static void onResume(Context context) {
        // Reassigning the parameter means the stores and records built below receive the
        // application Context rather than the caller's Activity or Service.
        context = getAppContext(context);
        if (context != null) {

            LoginRecordManager loginRecordManager = LoginRecordManager.getInstance();
            // A resume reuses the current session record if one exists; see
            // LoginRecordManager.recordResume.
            loginRecordManager.recordResume(context);
        }
    }

    public static void onPause(Context context) {
        context = getAppContext(context);

        if (context != null) {
            LoginRecordManager loginRecordManager = LoginRecordManager.getInstance();
            // Each pause uploads a copy of the session record, so the resume and pause times are
            // sent every time the game goes to the background.
            loginRecordManager.recordPause(context);
        }
    }


    public static void onLogin(Context context, String playerId) {
        Context appContext = getAppContext(context);

        if (appContext != null) {
            LoginRecordManager loginRecordManager = LoginRecordManager.getInstance();

            // Sets the id on the in-memory session record and saves it in preferences. The other
            // record types get a player id only from their own playerId argument.
            loginRecordManager.setPlayerId(context, playerId);
        }
    }


    public static void onLogout(Context context) {
        context = getAppContext(context);

        if (context != null) {
            LoginRecordManager loginRecordManager = LoginRecordManager.getInstance();
            // Logout is deferred. The stored id is cleared now, but the session record keeps its
            // player id until the next onResume.
            loginRecordManager.markLogout(context);
        }
    }

    public static void recordPayment(Context context, String playerId, float amount,
                                     String paymentChannel, String currency, int coinAmount,
                                     String orderId, int level) {
        context = getAppContext(context);

        if (context != null) {

            // The record's timestamp is taken during construction, so it marks when recordPayment
            // was called.
            PaymentRecord paymentRecord = new PaymentRecord(context, playerId, amount,
                    paymentChannel, currency, coinAmount, orderId, level);
            RecordUploader recordUploader = new RecordUploader(context, paymentRecord);

            recordUploader.upload();
        }

    }

    public static void recordLevelJoin(Context context, String playerId, int playerLevel) {
        context = getAppContext(context);

        if (context != null) {
            LevelRecord recordLevel = new LevelRecord(context, playerId, playerLevel);
            // Only the join time is set, so the record serializes join_timestamp and leaves out
            // leave_timestamp.
            recordLevel.markJoined();
            RecordUploader recordUploader = new RecordUploader(context, recordLevel);

            recordUploader.upload();
        }
    }

    public static void recordLevelLeave(Context context, String playerId, int playerLevel) {
        context = getAppContext(context);

        if (context != null) {
            LevelRecord recordLevel = new LevelRecord(context, playerId, playerLevel);
            // Only the leave time is set. The join time stays 0, so toJsonObject writes
            // leave_timestamp instead.
            recordLevel.markLeft();
            RecordUploader recordUploader = new RecordUploader(context, recordLevel);
            recordUploader.upload();
        }
    }

    public static void recordMissionJoin(Context context, String playerId, String missionId, String missionName) {
        context = getAppContext(context);

        if (context != null) {
            MissionRecord recordMission = new MissionRecord(context, playerId, missionId, missionName);
            // Same single-mark pattern as levels: one join or leave timestamp per uploaded record.
            recordMission.markJoined();
            RecordUploader recordUploader = new RecordUploader(context, recordMission);
            recordUploader.upload();
        }
    }

    public static void recordMissionLeave(Context context, String playerId, String missionId, String missionName) {
        context = getAppContext(context);

        if (context != null) {
            MissionRecord recordMission = new MissionRecord(context, playerId, missionId, missionName);
            recordMission.markLeft();
            RecordUploader recordUploader = new RecordUploader(context, recordMission);
            recordUploader.upload();
        }
    }

    public static void recordCoin(Context context, String playerId, int coinAmount) {
        context = getAppContext(context);

        if (context != null) {
            CoinRecord recordCoin = new CoinRecord(context, playerId, coinAmount);
            RecordUploader recordUploader = new RecordUploader(context, recordCoin);
            recordUploader.upload();
        }
    }

    public static void recordConsumption(Context context, String playerId,
                                         String itemId, String itemName, int itemAmount, int coinAmount) {
        context = getAppContext(context);

        if (context != null) {
            // Every call makes its own record and uploader; nothing is batched here.
            ConsumptionRecord recordConsumption = new ConsumptionRecord(context, playerId, itemId, itemName, itemAmount, coinAmount);
            RecordUploader recordUploader = new RecordUploader(context, recordConsumption);
            recordUploader.upload();
        }
    }

    /**
     * 返回一个适合当前context的应用程序的context
     */
    private static Context getAppContext(Context context) {

        // Returns null for a null context and also when getApplicationContext yields null, logging
        // which of the two cases happened.
        Context appContext;
        if (context == null) {
            DebugTrace.log("context is null");
            appContext = null;
        } else {
            appContext = context.getApplicationContext();
            if (appContext == null) {
                DebugTrace.log("appContext is null");
            }
        }

        return appContext;


    }


    public static void initialize(Context context) {
        // Locking on the class means concurrent first calls create only one scheduler.
        synchronized (CollectManager.class) {

            if(scheduler == null){
                scheduler = new CollectScheduler(context);
            }

            // Calling initialize again is harmless. It starts the scheduler only when it is not
            // already running.
            if(!scheduler.isRunning()){
                scheduler.start();
            }

        }
    }

}
