/*
 * Returns a 32-character hex id, made from a random UUID with the dashes removed. The id is
 * created on the first call and read back from private preferences on every later call. The method
 * is synchronized so that two first callers cannot each create and store a different id.
 */
package cn.draritro.tools;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成后保存在本地
 */
public class UUIDUtils {

    private static boolean print;
    private static String tag = "kkk_tools";

    public static void setPrint(boolean isPrint, String logTag) {
        print = isPrint;
        tag = logTag;
    }

    public static synchronized String getUUID(Context context) {
        String uuid = SPUtils.getSp(context, "kkk_device_uuid", "uuid");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            SPUtils.setSp(context, "kkk_device_uuid", "uuid", uuid);
        }
        if (print) {
            Log.d(tag, "device_uuid=" + uuid);
        }
        return uuid;
    }
}
