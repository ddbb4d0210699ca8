/*
 * Answers three questions about the running app from an Android Context: whether an active network
 * is connected, what the app's display label is, and what its version name is. Each method returns
 * false or null instead of throwing when the context is null or the package lookup fails, so
 * callers must handle a null result. getAppName and getAppVersionName both check the context
 * through isContextValid and then query the PackageManager for the app's own package name.
 */
package cn.obvotor.app.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.obvotor.logger.DebugTrace;

/**
 * 这个类用来检测程序的信息，并返回给调用者。内部使用
 *
 */
public class AppInfoUtils {


    /**
     * 检测网络是否可用。
     *
     * @param context 运行这个组件的当前应用程序环境
     * @return true 表示可以连接上网络
     */
    public static boolean isNetworkAvailable(Context context) {

        // Starts false, so a null context and a missing active network both report the network as
        // unavailable.
        boolean isAvailable = false;

        if (context == null) {
            DebugTrace.logError("context is null");
        } else {

            //get connectivity manager
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            //get networkInfo
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

            // getActiveNetworkInfo returns null when no network is active, for example in airplane
            // mode, so the connection test runs only when a network exists.
            if (networkInfo != null) {

                //test connectivity
                isAvailable = networkInfo.isConnected();

            }

        }

        return isAvailable;
    }


    /**
     * 获得当前应用程序的名字
     *
     * @param context 目标的context
     */
    public static String getAppName(Context context) {

        String retStr = null;
        if (isContextValid(context)) {

            PackageManager pm = context.getPackageManager();

            if (pm != null) {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = pm.getApplicationInfo(
                            context.getPackageName(), 0);
                    retStr = (String) pm.getApplicationLabel(applicationInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    // The lookup is for the app's own package. If it fails, the trace is printed
                    // and null is returned.
                    e.printStackTrace();
                }
            }

        }

        return retStr;

    }

    /**
     * 获得当前应用程序的版本号码, 例如"3.7"
     *
     * @param context 目标的context
     */
    public static String getAppVersionName(Context context) {

        String version = null;

        if (isContextValid(context)) {

            PackageManager pm = context.getPackageManager();

            if (pm != null) {
                PackageInfo packageInfo;
                try {
                    packageInfo = pm.getPackageInfo(context.getPackageName(),
                            0);
                    // This is the human-readable version string such as "3.7", not the integer
                    // versionCode. It is null when the manifest declares no version name.
                    version = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }

        return version;

    }


    /**
     * Logs and returns false only for a null context. Any non-null context counts as valid, with
     * no further checks.
     */
    public static boolean isContextValid(Context context) {

        boolean isvalid = false;

        if (context == null) {
            DebugTrace.log("Context is null");
        } else {
            isvalid = true;
        }

        return isvalid;
    }


}
