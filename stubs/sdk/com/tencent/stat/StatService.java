// Stand-in for the Tencent MTA statistics SDK (com.tencent.stat, not served by any registry): only the members this app calls; nothing is reported.
package com.tencent.stat;

import android.content.Context;

/** Statistics events; the stand-in sends nothing anywhere. */
public class StatService {
    private StatService() {
    }

    public static void startStatService(Context context, String appKey, String sdkVersion) {
    }

    public static void trackCustomBeginEvent(Context context, String eventId, String... args) {
    }

    public static void trackCustomEndEvent(Context context, String eventId, String... args) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
