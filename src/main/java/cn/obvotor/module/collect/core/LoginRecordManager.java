/*
 * Keeps one session LoginRecord per process in a lazily created singleton and moves it through
 * resume, pause, login and logout. Resume stamps the resume time, and pause stamps the pause time
 * and uploads a copy. setPlayerId and markLogout keep the record and the stored player id in step.
 * A logout takes full effect on the record only at the next resume, through the logoutPending
 * flag.
 */
package cn.obvotor.module.collect.core;

import android.content.Context;

import cn.obvotor.module.collect.core.config.GeneralConfigStore;
import cn.obvotor.module.collect.core.record.BaseRecord;
import cn.obvotor.module.collect.core.record.LoginRecord;
import cn.obvotor.module.collect.upload.RecordUploader;

/**
 * 管理登陆记录 LoginRecord 的类
 *
 */
public class LoginRecordManager {

    private LoginRecord loginRecord;
    private LoginRecord previousLoginRecord;
    /**
     * Created on the first getInstance call, with no locking.
     */
    private static LoginRecordManager instance;

    /**
     * Set by markLogout and consumed and reset by recordResume.
     */
    private boolean logoutPending;

    private LoginRecordManager() {
    }

    public static LoginRecordManager getInstance() {
        if (instance == null) {
            instance = new LoginRecordManager();
        }
        return instance;
    }

    /**
     * 记录用户登陆数据
     */
    public void recordResume(Context context) {

        // The record is not replaced here, so previousLoginRecord ends up as the same object as
        // loginRecord. That same record then gets the new resume time.
        if (loginRecord != null) {
            //keep previous session
            previousLoginRecord = loginRecord;

        } else {
            loginRecord = new LoginRecord(context);
        }

        // The player id on the record itself is cleared only at resume, so a pause between logout
        // and resume still uploads the old id.
        if (logoutPending) {
            GeneralConfigStore configStore = GeneralConfigStore.getInstance(context);
            configStore.clearPlayerId();
            loginRecord.setPlayerId(null);
            logoutPending = false;
        }

        int resumeTimestamp = getCurrentTimeSeconds();
        loginRecord.setResumeTime(resumeTimestamp);

    }

    public void recordPause(Context context) {

        if (loginRecord == null) {
            loginRecord = new LoginRecord(context);
        }

        // update time
        loginRecord.setPauseTime(getCurrentTimeSeconds());

        try {
            // Uploading a clone means later timestamp changes to the live record do not alter data
            // already handed to the uploader.
            RecordUploader recordUploader = new RecordUploader(context, (BaseRecord) loginRecord.clone());
            recordUploader.upload();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

    }

    /**
     * 给游戏用户设置唯一性的 playerId
     */
    public void setPlayerId(Context context, String playerId) {

        if (loginRecord == null) {
            loginRecord = new LoginRecord(context);
        }
        loginRecord.setPlayerId(playerId);
        GeneralConfigStore configStore = GeneralConfigStore.getInstance(context);
        configStore.savePlayerId(playerId);
    }

    public void markLogout(Context context) {
        logoutPending = true;
        GeneralConfigStore configStore = GeneralConfigStore.getInstance(context);
        configStore.clearPlayerId();
    }

    /**
     * 返回当前精确到秒的时间戳
     *
     * @return Current timestamp in seconds
     */
    public int getCurrentTimeSeconds() {

        return (int) (System.currentTimeMillis() / 1000L);
    }

}
