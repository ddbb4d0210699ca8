/*
 * Session record holding the time the app last came to the foreground and last went to the
 * background, both in seconds since the epoch and 0 until set. LoginRecordManager keeps one
 * instance for the whole process, updates its times, and uploads clones of it under the "login"
 * key.
 */
package cn.obvotor.module.collect.core.record;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来记录用户登录信息的对象，通过配置该对象，可以方便用户记录玩家的登陆事件
 */
public class LoginRecord extends BaseRecord implements Cloneable {

    //时间戳，登陆时间点，精确到s（秒）
    protected int resumeTimestamp;
    //时间戳，离开游戏时间，精确到s（秒）
    protected int pauseTimestamp;

    public LoginRecord(Context appContext) {
        super(appContext);
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject behaviorJSONobj = super.toJsonObject();

        behaviorJSONobj.put("resume_timestamp", resumeTimestamp)
                .put("pause_timestamp", pauseTimestamp);
        return behaviorJSONobj;
    }

    @Override
    public JSONObject toEventJson() throws JSONException {

        JSONObject recordJson = new JSONObject();

        recordJson.put("login", toJsonObject());

        return recordJson;

    }

    public void setResumeTime(int resumeTime) {
        this.resumeTimestamp = resumeTime;
    }

    public void setPauseTime(int pauseTime) {
        this.pauseTimestamp = pauseTime;
    }

    /**
     * Object.clone copies the fields shallowly. The String fields are immutable and the timestamps
     * are primitives, so the copy's values stay fixed while the live record keeps changing.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        LoginRecord clone = null;
        try {
            clone = (LoginRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

}
