/*
 * Saves a single tkid string under one key in private preferences and reads it back, returning an
 * empty string if none has been saved. Each read is logged to the configured tag only while
 * printing is enabled.
 */
package cn.draritro.tools;

import android.content.Context;
import android.util.Log;

/**
 * 服务端下发的 tkid，保存后随请求上报
 */
public class TKIDUtils {

    private static boolean print;
    private static String tag = "kkk_tools";

    public static void setPrint(boolean isPrint, String logTag) {
        print = isPrint;
        tag = logTag;
    }

    public static String getTKIDInfo(Context context) {
        String tkid = SPUtils.getSp(context, "kkk_tkid", "tkid");
        if (print) {
            Log.d(tag, "tkid=" + tkid);
        }
        return tkid;
    }

    public static void saveTKIDInfo(Context context, String tkid) {
        SPUtils.setSp(context, "kkk_tkid", "tkid", tkid);
    }
}
