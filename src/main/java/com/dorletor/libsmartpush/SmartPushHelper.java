/*
 * Connects the app to the SmartPush service and keeps one shared helper for it. init builds the
 * helper on its first call and returns that same helper afterwards, while getInstance returns null
 * until init has run. Building the helper registers a message receiver and then the push service.
 * resume and pause pass lifecycle events on to SmartPush with the stored Context.
 */
package com.dorletor.libsmartpush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.obvotor.module.collect.core.config.GeneralConfigStore;
import com.altetix.sdk.push.api.IMsgReceiver;
import com.altetix.sdk.push.api.SmartPush;
import com.altetix.sdk.push.api.SmartPushOpenUtils;
import com.dorletor.vector.ActivityLifeCycle;

public final class SmartPushHelper implements ActivityLifeCycle{

    private static SmartPushHelper mSmartPushHelper = null;

    /**
     * Only the first call's context is kept; later calls ignore their argument and return the
     * existing helper.
     */
    public static SmartPushHelper init(Context context) {
        if (mSmartPushHelper == null) {
        	System.out.println("初始化推送~~~");
            mSmartPushHelper = new SmartPushHelper(context);
        }
        return mSmartPushHelper;
    }

    public static SmartPushHelper getInstance() {
        return mSmartPushHelper;
    }

    /**
     * Used by the receiver callbacks and by resume and pause.
     */
    private Context mContext = null;

    public SmartPushHelper(Context context) {
        this.mContext = context;
        SmartPush.registerReceiver(new IMsgReceiver() {
            @Override
            public void onMessage(String s) {
                Log.i("com.dorletor.vector", "透传消息:" + s);
            }

            @Override
            public void onDeviceToken(String token) {
                // The token is saved, then the device id is loaded, and both go to bindDevice.
                SmartPushOpenUtils.saveDeviceToken(mContext, token);
                String deviceId = GeneralConfigStore.getInstance(mContext).loadDeviceId(mContext);
                SmartPush.bindDevice(mContext, token, deviceId);
                Log.i("com.dorletor.vector", "deviceId：" + deviceId);
                Log.i("com.dorletor.vector", "deviceToken：" + token);
            }
        });
        // This runs after registerReceiver, so the callbacks are already in place when the service
        // is registered.
        SmartPush.registerService(mContext);
    }

	@Override
	public void resume() {
		SmartPush.onActivityResume(mContext);
	}

	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void pause() {
		SmartPush.onActivityPause(mContext);
	}
}
