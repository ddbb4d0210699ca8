/*
 * Handles the pay group: each item id is mapped to a billing code through the pay_platform
 * meta-data and the AndGame or Telecom billing config, and BillingSdk pays or queries that code.
 * The outcome reaches the game through GameJNI.postPay or postPayQuery. init() builds the one
 * instance and initializes BillingSdk, and resume, pause and destroy forward the Activity
 * lifecycle to it.
 */
package com.dorletor.agent.taskhandler;

import android.content.Context;
import android.util.Log;

import cn.obvotor.app.info.AppIdHelper;
import com.dorletor.agent.GameJNI;
import com.dorletor.pay.libandgame.AndGameBillingInfoConfig;
import com.dorletor.pay.libpaytelecom.TelecomBillingInfoConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import stub.billing.BillingSdk;

/**
 * 支付任务：group "pay"
 */
public class PayTaskHandler {

    private static final String TAG = "PayTaskHandler";

    private static PayTaskHandler mPayTaskHandler;

    private final Context mContext;

    public static void init(Context context) {
        mPayTaskHandler = new PayTaskHandler(context);
    }

    public static PayTaskHandler getInstance() {
        return mPayTaskHandler;
    }

    private PayTaskHandler(Context context) {
        mContext = context;
        BillingSdk.init(context);
    }

    /**
     * 计费平台："MM"、"AndGame" 或 "Telecom"，见 AndroidManifest.xml 的 meta-data pay_platform
     */
    public static String getPayPlatformName(Context context) {
        return AppIdHelper.getMetaData(context, "pay_platform");
    }

    /**
     * "pay" {id, count}: bills the item and gives the result to GameJNI.postPay. "query" {id}:
     * GameJNI.postPayQuery. An item the platform's config lacks fails.
     */
    public void execPayTask(String func, JSONObject param) throws JSONException {
        if ("pay".equals(func)) {
            // getInt throws JSONException when id or count is missing, and it reaches the caller
            // before anything is billed.
            final int id = param.getInt("id");
            final int count = param.getInt("count");
            String code = getBillingCode(id);
            // With no code the game hears a failed payment at once, with the id and count it asked
            // for, and BillingSdk is never called.
            if (code == null) {
                Log.w(TAG, "no billing info for item " + id);
                GameJNI.postPay(false, id, count);
                return;
            }
            // The result arrives later through the callback; id and count are final so the
            // callback can report them.
            BillingSdk.pay(code, count, new BillingSdk.Callback() {
                @Override
                public void onResult(boolean paid) {
                    GameJNI.postPay(paid, id, count);
                }
            });
        } else if ("query".equals(func)) {
            int id = param.getInt("id");
            String code = getBillingCode(id);
            // && stops before BillingSdk.query when there is no code, so an item missing from the
            // platform's config reports false.
            GameJNI.postPayQuery(code != null && BillingSdk.query(code), id);
        } else {
            Log.w(TAG, "unknown pay func: " + func);
        }
    }

    /**
     * The item's code on the current pay platform; null when the platform has none.
     */
    private String getBillingCode(int id) {
        // The platform is read from the manifest on every lookup.
        String platform = getPayPlatformName(mContext);
        if ("AndGame".equals(platform)) {
            return AndGameBillingInfoConfig.getInstance().getBillingInfo(id);
        } else if ("Telecom".equals(platform)) {
            HashMap<String, String> info = TelecomBillingInfoConfig.getInstance().getBillingInfo(id);
            // Telecom keeps a map per item whose toolsAlias entry is the code; an unknown item
            // gives null.
            return info == null ? null : info.get("toolsAlias");
        }
        // Any other pay_platform value, or none, gives null, so every pay fails and every query
        // reports false.
        return null;
    }

    public void resume() {
        BillingSdk.onResume();
    }

    public void pause() {
        BillingSdk.onPause();
    }

    public void destroy() {
        BillingSdk.exit();
    }
}
