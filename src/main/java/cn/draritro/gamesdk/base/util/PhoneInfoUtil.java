/*
 * Helpers for app-level info: a debug flag read from manifest meta-data, and the app name and
 * version name obtained through AppUtils.
 */
package cn.draritro.gamesdk.base.util;

import android.content.Context;

import cn.draritro.tools.AppUtils;

public class PhoneInfoUtil {

    /**
     * 研发调试开关：manifest 中 3KWAN_OWN_DEBUG 为 true 时打开融合日志
     */
    public static boolean getOWNDebug(Context context) {
        // Any other value, or none at all, gives false.
        return "true".equalsIgnoreCase(MetaDataUtil.getString(context, "3KWAN_OWN_DEBUG"));
    }

    public static String getAppName(Context context) {
        return AppUtils.getAppName(context);
    }

    public static String getGameVersion(Context context) {
        return AppUtils.getVersionName(context);
    }
}
