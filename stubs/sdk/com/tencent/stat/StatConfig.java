// Stand-in for the Tencent MTA statistics SDK (com.tencent.stat, not served by any registry): only the members this app calls; no-ops that store values.
package com.tencent.stat;

import android.content.Context;

/** Stores the configuration values; nothing is reported. */
public class StatConfig {
    private static String appKey;
    private static boolean debugEnable;
    private static boolean autoExceptionCaught = true;
    private static StatReportStrategy sendStrategy;

    private StatConfig() {
    }

    public static void setAppKey(Context context, String key) {
        appKey = key;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void setAutoExceptionCaught(boolean caught) {
        autoExceptionCaught = caught;
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
        sendStrategy = strategy;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }

    public static boolean isAutoExceptionCaught() {
        return autoExceptionCaught;
    }

    public static StatReportStrategy getStatSendStrategy() {
        return sendStrategy;
    }
}
