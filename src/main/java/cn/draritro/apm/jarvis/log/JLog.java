/*
 * Writes every line under the single tag kkk_apm, with the caller's tag in brackets; d("datasdk",
 * "x"), for example, logs "[datasdk] x".
 */
package cn.draritro.apm.jarvis.log;

import android.util.Log;

/**
 * apm 日志，init(true) 后输出调试日志，错误日志总是输出
 */
public class JLog {

    private static final String TAG = "kkk_apm";

    private static boolean debug = false;

    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(TAG, "[" + tag + "] " + msg);
        }
    }

    /**
     * Also prefixes the simple class name of obj when obj is not null.
     */
    public static void i(Object obj, String tag, String msg) {
        if (debug) {
            Log.i(TAG, "[" + tag + "] " + (obj == null ? "" : obj.getClass().getSimpleName() + ": ") + msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, "[" + tag + "] " + msg);
    }
}
