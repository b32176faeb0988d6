/*
 * Static logging helpers: d and i write to logcat only while DEBUG is true, e always writes, and
 * every call also forwards the message to the shared handler when one is set.
 */
package cn.draritro.gamesdk.base.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 融合日志，DEBUG 打开时输出；设置了 handler 时同时把日志发给游戏
 */
public class Logger {

    private static final String TAG = "commonsdk";

    public static boolean DEBUG = true;

    public static Handler handler;

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, "" + msg);
        }
        logHandler(msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, "" + msg);
        }
        logHandler(msg);
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, "" + msg);
        }
        logHandler(msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, "" + msg);
        }
        logHandler(msg);
    }

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
        logHandler(msg);
    }

    /**
     * Forwarding ignores DEBUG, so a game that sets handler still receives debug text with logcat
     * output off; obj carries the text without any tag.
     */
    public static void logHandler(String msg) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.obj = msg;
            handler.sendMessage(message);
        }
    }
}
