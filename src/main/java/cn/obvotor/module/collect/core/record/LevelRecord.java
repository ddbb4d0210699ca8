/*
 * Records a player entering or leaving a level. CollectManager builds a fresh instance, calls one
 * of markJoined or markLeft, and uploads it, so each uploaded record carries one timestamp.
 */
package cn.obvotor.module.collect.core.record;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类用来记录玩家进入、离开等级的数据。
 *
 */
public class LevelRecord extends BaseRecord {
    // 进入时间戳
    protected int joinTimestamp;
    // 离开时间戳
    protected int leaveTimestamp;
    // 玩家等级
    protected int playerLevel;

    public LevelRecord(Context appContext, String playerId, int playerLevel) {
        super(appContext);

        this.playerId = playerId;
        this.playerLevel = playerLevel;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject basejsonObject = super.toJsonObject();

        // A zero join time selects the leave branch. After markLeft alone, join is 0 and
        // leave_timestamp is written. If both marks were called, only join_timestamp appears, and
        // if neither was, leave_timestamp is written as 0.
        if (joinTimestamp != 0) {
            basejsonObject.put("join_timestamp", joinTimestamp);
        } else {
            basejsonObject.put("leave_timestamp", leaveTimestamp);
        }
        basejsonObject.put("player_level", playerLevel);
        return basejsonObject;
    }

    @Override
    public JSONObject toEventJson() throws JSONException {

        JSONObject recordJson = new JSONObject();
        recordJson.put("level", toJsonObject());
        return recordJson;
    }

    /**
     * Stamps the current second; the other timestamp stays 0.
     */
    public void markJoined() {
        joinTimestamp = currentTimeSeconds();
    }

    public void markLeft() {
        leaveTimestamp = currentTimeSeconds();
    }
}
