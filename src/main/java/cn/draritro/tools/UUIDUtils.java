package cn.draritro.tools;

import android.content.Context;
import android.content.SharedPreferences;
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
        SharedPreferences sp = context.getSharedPreferences("kkk_device_uuid", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("uuid", uuid).commit();
        }
        if (print) {
            Log.d(tag, "device_uuid=" + uuid);
        }
        return uuid;
    }
}
