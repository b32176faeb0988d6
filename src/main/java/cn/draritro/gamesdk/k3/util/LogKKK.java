/*
 * Writes logs under one tag. Debug lines can be switched off through DEBUG, while error lines
 * always print.
 */
package cn.draritro.gamesdk.k3.util;

import android.util.Log;

/**
 * 3k 账号模块日志
 */
public class LogKKK {

    private static final String TAG = "kkk";

    public static boolean DEBUG = true;

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, "" + msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }
}
