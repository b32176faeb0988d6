/*
 * Writes debug messages under one logcat tag. String concatenation turns a null message into
 * "null" instead of failing.
 */
package cn.draritro.gamesdk.fuse.media;

import android.util.Log;

/**
 * 媒体上报日志
 */
public class MediaLog {

    private static final String TAG = "media_report";

    public static void d(String msg) {
        Log.d(TAG, "" + msg);
    }
}
