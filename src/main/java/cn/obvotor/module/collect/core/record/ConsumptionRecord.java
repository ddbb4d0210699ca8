/*
 * Event record for spending coins on items. It carries the base fields plus the creation time, the
 * item id, name and quantity, and the coin balance left afterwards, all nested under the
 * "consumption" key by toEventJson.
 */
package cn.obvotor.module.collect.core.record;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来描述消费行为对象的内容
 *
 */
public class ConsumptionRecord extends BaseRecord {

    // 消费时间戳，精确到s（秒)
    protected int timestamp = currentTimeSeconds();
    // 消费道具 ID. 该 id 不要求唯一性，即不同玩家的道具id也可以相同
    protected String itemId;
    // 消费道具名称
    protected String itemName;
    // 消费道具数量
    protected int itemAmount;
    // 消费之后剩余金币数量
    protected int coinAmount;

    /**
     * Field initializers run after super() returns and before this body, so timestamp is taken
     * when the record is built, after the device id lookup in BaseRecord.
     */
    public ConsumptionRecord(Context appContext, String playerId, String itemId,
                             String itemName, int itemAmount, int coinAmount) {
        super(appContext);
        this.playerId = playerId;
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemAmount = itemAmount;
        this.coinAmount = coinAmount;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject basejsonObject = super.toJsonObject();
        basejsonObject.put("timestamp", timestamp);
        basejsonObject.put("item_id", itemId);
        basejsonObject.put("item_name", itemName);
        basejsonObject.put("item_amount", itemAmount);
        // Here coin_amount is the balance left after spending, under the same key name that
        // CoinRecord uses for its coin count.
        basejsonObject.put("coin_amount",coinAmount);
        return basejsonObject;
    }

    @Override
    public JSONObject toEventJson() throws JSONException {

        JSONObject recordJson = new JSONObject();

        recordJson.put("consumption", toJsonObject());
        return recordJson;
    }
}
