/*
 * Holds empty oaid, vaid and aaid strings and a lazily created shared instance. Its init reports
 * failure to the callback at once, on the calling thread, with code -1.
 */
package cn.draritro.tools.msa;

import android.content.Context;

/**
 * 移动安全联盟（MSA）设备标识 oaid / vaid / aaid。MSA 的 SDK 不在本应用中，标识保持为空并回调失败
 */
public class MsaHandler {

    public static String oaid = "";
    public static String vaid = "";
    public static String aaid = "";

    private static MsaHandler instance;

    public static synchronized MsaHandler getInstance() {
        if (instance == null) {
            instance = new MsaHandler();
        }
        return instance;
    }

    public void init(Context context, MsaInitCallback callback) {
        callback.error(-1, "msa sdk not found");
    }
}
