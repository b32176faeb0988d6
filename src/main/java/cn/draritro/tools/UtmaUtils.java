/*
 * Keeps a utma value in private preferences. The value is empty until makeUtmaInfo stores the MD5
 * of the device uuid joined with the current time in milliseconds. isRequestCheckImei returns true
 * while the value is still empty.
 */
package cn.draritro.tools;

import android.content.Context;
import android.util.Log;

import cn.draritro.tools.encryption.Md5Utils;

/**
 * utma 设备标记：由设备 uuid 生成，服务端确认设备号后生成一次
 */
public class UtmaUtils {

    private static boolean print;
    private static String tag = "kkk_tools";

    public static void setPrint(boolean isPrint, String logTag) {
        print = isPrint;
        tag = logTag;
    }

    public static String getUtmaInfo(Context context) {
        String utma = SPUtils.getSp(context, "kkk_utma", "utma");
        if (print) {
            Log.d(tag, "utma=" + utma);
        }
        return utma;
    }

    /**
     * 还没有 utma 时需要先向服务端校验设备号
     */
    public static boolean isRequestCheckImei(Context context) {
        return getUtmaInfo(context).isEmpty();
    }

    public static void makeUtmaInfo(Context context) {
        // Each call produces a new value because the time part changes, and it overwrites any
        // earlier value.
        String utma = Md5Utils.encodeByMD5(UUIDUtils.getUUID(context) + System.currentTimeMillis());
        SPUtils.setSp(context, "kkk_utma", "utma", utma);
    }
}
