/*
 * Records one completed top-up: the amount, currency, payment channel, coins granted, order id and
 * the player's level, plus a seconds timestamp taken when the record is created. toJsonObject adds
 * these to the base fields, and toEventJson nests them under "payment".
 * CollectManager.recordPayment builds one record per call and uploads it at once.
 */
package cn.obvotor.module.collect.core.record;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 用来记录用户充值数据内容。这份数据用来向服务器发送充值记录数据
 */
public class PaymentRecord extends BaseRecord {
    //充值成功时间，单位为秒
    protected int timestamp = currentTimeSeconds();
    //充值的金额
    protected float amount;
    //充值渠道
    protected String paymentChannel;
    //充值货币类型，例如RMB表示人民币，USD表示美元
    protected String currency;
    //充值获得的金币数目，即充值成功后，会导致金币的数目增加的数目
    protected int coinAmount;
    //用户订单id。这个id不要求用户生成的唯一性，也就是说，不同用户的订单id也相同也没关系
    protected String orderId;
    //充值时间点时，用户的游戏等级
    protected int level;

    /**
     * The timestamp initializer runs after super() and before these assignments. It therefore
     * reflects construction time, including any delay from the device id lookup in BaseRecord.
     */
    public PaymentRecord(Context appContext, String playerId, float amount,
                         String paymentChannel, String currency, int coinAmount,
                         String orderId, int level) {
        super(appContext);
        this.playerId = playerId;
        this.amount = amount;
        this.paymentChannel = paymentChannel;
        this.currency = currency;
        this.coinAmount = coinAmount;
        this.orderId = orderId;
        this.level = level;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject paymentJSONobj = super.toJsonObject();

        paymentJSONobj.put("timestamp", timestamp);
        // The float is widened to double when stored. A value such as 6.99f may therefore
        // serialize with extra digits, as 6.989999771118164.
        paymentJSONobj.put("amount", amount);
        paymentJSONobj.put("payment_channel", paymentChannel);
        paymentJSONobj.put("currency", currency);
        paymentJSONobj.put("coin_amount", coinAmount);
        paymentJSONobj.put("order_id", orderId);
        paymentJSONobj.put("level", level);
        return paymentJSONobj;
    }


    @Override
    public JSONObject toEventJson() throws JSONException {

        JSONObject recordJson = new JSONObject();

        recordJson.put("payment", toJsonObject());

        return recordJson;
    }
}
