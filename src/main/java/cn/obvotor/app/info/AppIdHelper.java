package cn.obvotor.app.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.obvotor.logger.DebugTrace;

/**
 * 读取 AndroidManifest.xml 中 application 的 meta-data
 */
public class AppIdHelper {

    public static String getAppId(Context context) {
        return getMetaData(context, "app_id");
    }

    /**
     * Null when the key is missing or the package cannot be read. aapt stores a numeric value as a
     * number, so the value is returned as its text.
     */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            DebugTrace.logError("meta-data " + key + ": " + e.getMessage());
            return null;
        }
    }
}
