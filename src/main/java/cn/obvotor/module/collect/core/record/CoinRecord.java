/*
 * Event record carrying a player's coin amount. It serializes as the base fields plus coin_amount,
 * wrapped under the "coin" key, for example {"coin": {..., "coin_amount": 120}}.
 */
package cn.obvotor.module.collect.core.record;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来记录玩家金币数目的的内容。
 *
 */
public class CoinRecord extends BaseRecord {

    //用户金币的数目
    protected int coinAmount;

    public CoinRecord(Context appContext, String playerId, int coinAmount) {
        super(appContext);
        this.coinAmount = coinAmount;
        // The base constructor never sets playerId, so this argument is its only source.
        this.playerId = playerId;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject basejsonObject = super.toJsonObject();

        basejsonObject.put("coin_amount", coinAmount);
        return basejsonObject;
    }

    @Override
    public JSONObject toEventJson() throws JSONException {

        JSONObject recordJson = new JSONObject();

        recordJson.put("coin", toJsonObject());

        return recordJson;

    }

}
