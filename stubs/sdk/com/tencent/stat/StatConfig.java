// Stand-in for the Tencent MTA statistics SDK (com.tencent.stat, not served by any registry): only the members this app calls; nothing is reported.
package com.tencent.stat;

import android.content.Context;

/** Settings of the reports; the stand-in reports nothing, so none is kept. */
public class StatConfig {
    private StatConfig() {
    }

    public static void setAppKey(Context context, String key) {
    }

    public static void setDebugEnable(boolean enable) {
    }

    public static void setAutoExceptionCaught(boolean caught) {
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
    }
}
