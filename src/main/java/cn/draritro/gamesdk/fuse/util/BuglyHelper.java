/*
 * Calls static CrashReport methods of the Bugly SDK by reflection, so this class loads and runs
 * without that SDK on the classpath. Every call goes through one helper that looks up the method
 * by name and parameter types and logs any failure instead of throwing.
 */
package cn.draritro.gamesdk.fuse.util;

import android.content.Context;

import cn.draritro.gamesdk.base.util.Logger;

import java.lang.reflect.Method;

/**
 * Bugly 崩溃上报。Bugly 只在游戏包带有其 SDK 时使用（Utils.isBuglyAccessable 判断），这里通过反射调用
 */
public class BuglyHelper {

    private static final String CRASH_REPORT = "com.tencent.bugly.crashreport.CrashReport";

    /**
     * Static methods take null as the receiver. A missing class or a signature that does not match
     * only produces a log line.
     */
    private static void call(String method, Class<?>[] types, Object... args) {
        try {
            Method m = Class.forName(CRASH_REPORT).getMethod(method, types);
            m.invoke(null, args);
        } catch (Exception e) {
            Logger.e("bugly 调用失败：" + method + " " + e);
        }
    }

    public static void init(Context context) {
        call("initCrashReport", new Class<?>[]{Context.class}, context);
    }

    /**
     * These are four separate calls, so a failure in one does not stop the rest. game_id and
     * from_id are stored as user data keys.
     */
    public static void setAppInfo(Context context, String channelName, String channelVersion, String gameId, String fromId) {
        call("setAppChannel", new Class<?>[]{Context.class, String.class}, context, channelName);
        call("setAppVersion", new Class<?>[]{Context.class, String.class}, context, channelVersion);
        call("putUserData", new Class<?>[]{Context.class, String.class, String.class}, context, "game_id", gameId);
        call("putUserData", new Class<?>[]{Context.class, String.class, String.class}, context, "from_id", fromId);
    }

    public static void setUserId(String userId) {
        call("setUserId", new Class<?>[]{String.class}, userId);
    }
}
