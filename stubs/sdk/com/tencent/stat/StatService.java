// Stand-in for the Tencent MTA statistics SDK (com.tencent.stat, not served by any registry): only the members this app calls; no-ops that store values.
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records calls in memory; nothing is sent. */
public class StatService {
    private static String startedAppKey;
    private static String startedSdkVersion;
    private static final List<String> events = new ArrayList<String>();

    private StatService() {
    }

    public static synchronized void startStatService(Context context, String appKey, String sdkVersion) {
        startedAppKey = appKey;
        startedSdkVersion = sdkVersion;
    }

    public static synchronized void trackCustomBeginEvent(Context context, String eventId, String... args) {
        events.add(describe("begin", eventId, args));
    }

    public static synchronized void trackCustomEndEvent(Context context, String eventId, String... args) {
        events.add(describe("end", eventId, args));
    }

    public static synchronized void onResume(Context context) {
        events.add("resume");
    }

    public static synchronized void onPause(Context context) {
        events.add("pause");
    }

    /** What was recorded, e.g. "begin:userlogin:openid", "end:userlogout:openid", "resume". */
    public static synchronized List<String> getRecordedEvents() {
        return Collections.unmodifiableList(new ArrayList<String>(events));
    }

    public static synchronized String getStartedAppKey() {
        return startedAppKey;
    }

    private static String describe(String kind, String eventId, String[] args) {
        StringBuilder sb = new StringBuilder(kind).append(':').append(eventId);
        if (args != null) {
            for (String a : args) {
                sb.append(':').append(a);
            }
        }
        return sb.toString();
    }
}
