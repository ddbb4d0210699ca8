/*
 * Records a player entering or leaving a mission instance, with the mission id and name, nested
 * under "mission" in toEventJson. CollectManager calls one mark method on each new instance before
 * uploading it, so the JSON carries whichever timestamp was set.
 */
package cn.obvotor.module.collect.core.record;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个对象用来记录用户执行副本的行为数据内容
 */
public class MissionRecord extends BaseRecord {
    /** 进入副本时间戳 */
    protected int joinTimestamp;
    /** 离开副本时间戳 */
    protected int leaveTimestamp;
    /** 副本 id */
    protected String missionId;
    /** 副本名字 */
    protected String missionName;

    public MissionRecord(Context appContext, String playerId, String missionId, String missionName) {
        super(appContext);

        this.playerId = playerId;
        this.missionId = missionId;
        this.missionName = missionName;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject basejsonObject = super.toJsonObject();
        basejsonObject.put("mission_id", missionId);
        basejsonObject.put("mission_name", missionName);
        // Join time wins. A nonzero joinTimestamp writes join_timestamp only; otherwise
        // leave_timestamp is written, as 0 if neither mark was called.
        if (joinTimestamp != 0) {
            basejsonObject.put("join_timestamp", joinTimestamp);
        } else {
            basejsonObject.put("leave_timestamp", leaveTimestamp);
        }
        return basejsonObject;
    }

    @Override
    public JSONObject toEventJson() throws JSONException {

        JSONObject recordJson = new JSONObject();

        recordJson.put("mission", toJsonObject());
        return recordJson;

    }

    public void markJoined() {
        joinTimestamp = currentTimeSeconds();
    }

    public void markLeft() {
        leaveTimestamp = currentTimeSeconds();
    }
    
}
