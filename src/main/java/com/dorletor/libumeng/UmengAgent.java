/*
 * Keeps one UmengAgent, created by init() together with UmengSdk's own init, and passes activity
 * results on to UmengSdk; getInstance() returns null until init() runs.
 */
package com.dorletor.libumeng;

import android.content.Context;
import android.content.Intent;

import stub.umeng.UmengSdk;

/**
 * 友盟统计的代理
 */
public class UmengAgent {

    private static UmengAgent mUmengAgent;

    public static void init(Context context) {
        mUmengAgent = new UmengAgent();
        UmengSdk.init(context);
    }

    public static UmengAgent getInstance() {
        return mUmengAgent;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UmengSdk.onActivityResult(requestCode, resultCode, data);
    }
}
