/*
 * Reads the game agent's settings from application meta-data through AppIdHelper, each null when
 * its key is missing. It also reads the version code and checks whether the SIM's operator code is
 * one of the listed ones.
 */
package com.dorletor.agent.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import cn.obvotor.app.info.AppIdHelper;

import java.util.Arrays;
import java.util.List;

/**
 * 从 AndroidManifest.xml 的 meta-data 和系统读取游戏代理需要的信息
 */
public class Utils {

    /**
     * 中国移动的 SIM 运营商代码
     */
    private static final List<String> CHINA_MOBILE_OPERATORS =
            Arrays.asList("46000", "46002", "46004", "46007", "46008");

    public static String getChannel(Context context) {
        return AppIdHelper.getMetaData(context, "channel");
    }

    public static String getInterstitialKey(Context context) {
        return AppIdHelper.getMetaData(context, "interstitial_key");
    }

    public static String getBannerKey(Context context) {
        return AppIdHelper.getMetaData(context, "banner_key");
    }

    /**
     * 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean isChinaMobile(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the SIM's MCC and MNC digits, so an exact match against the list
        // decides: "46000" matches, "46001" does not.
        return CHINA_MOBILE_OPERATORS.contains(tm.getSimOperator());
    }
}
