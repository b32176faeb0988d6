package cn.draritro.gamesdk.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PhoneInfoUtil {

    /**
     * 研发调试开关：manifest 中 3KWAN_OWN_DEBUG 为 true 时打开融合日志
     */
    public static boolean getOWNDebug(Context context) {
        return "true".equalsIgnoreCase(MetaDataUtil.getString(context, "3KWAN_OWN_DEBUG"));
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getGameVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
