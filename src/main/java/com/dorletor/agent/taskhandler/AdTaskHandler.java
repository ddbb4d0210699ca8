/*
 * Handles the ad group: init() builds the single handler, whose constructor initializes AdSdk with
 * the channel and ad keys from manifest meta-data. showAd shows an interstitial and relays its
 * shown and closed events to the game through GameJNI.
 */
package com.dorletor.agent.taskhandler;

import android.content.Context;
import android.util.Log;

import com.dorletor.agent.GameJNI;
import com.dorletor.agent.util.Utils;

import org.json.JSONObject;

import stub.ad.AdSdk;

/**
 * 广告任务：group "ad"
 */
public class AdTaskHandler {

    private static final String TAG = "AdTaskHandler";

    private static AdTaskHandler mAdTaskHandler;

    /**
     * Each call replaces the instance and initializes AdSdk again; getInstance returns null before
     * the first call.
     */
    public static void init(Context context) {
        mAdTaskHandler = new AdTaskHandler(context);
    }

    public static AdTaskHandler getInstance() {
        return mAdTaskHandler;
    }

    private AdTaskHandler(Context context) {
        // A missing meta-data key reaches AdSdk.init as null.
        AdSdk.init(context, Utils.getChannel(context), Utils.getInterstitialKey(context),
                Utils.getBannerKey(context));
    }

    /**
     * "showAd": the interstitial; the game hears GameJNI.onShowAd, then GameJNI.onDismissedAd.
     */
    public void execAdTask(String func, JSONObject param) {
        if ("showAd".equals(func)) {
            AdSdk.showInterstitial(new AdSdk.Listener() {
                @Override
                public void onShown() {
                    GameJNI.onShowAd();
                }

                @Override
                public void onClosed() {
                    GameJNI.onDismissedAd();
                }
            });
        } else {
            // Unknown funcs are only logged; the game gets no callback.
            Log.w(TAG, "unknown ad func: " + func);
        }
    }

    public void destroy() {
        AdSdk.destroy();
    }
}
