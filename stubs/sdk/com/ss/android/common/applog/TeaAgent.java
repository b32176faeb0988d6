// Stand-in for the TouTiao AppLog SDK (com.ss.android.common, not served by any registry): only the members this app calls; records in memory, no network.
package com.ss.android.common.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores the init config and keeps every reported event in an in-memory list that a test can read
 * with {@link #getRecordedEvents()}. Entries are plain strings, e.g. "register:account register:true",
 * "purchase:...", "event:create_gamerole:{...}", "resume", "pause".
 */
public class TeaAgent {
    private static TeaConfig config;
    private static final List<String> events = new ArrayList<String>();

    private TeaAgent() {
    }

    public static synchronized void init(TeaConfig teaConfig) {
        config = teaConfig;
    }

    public static synchronized void onResume(Context context) {
        events.add("resume");
    }

    public static synchronized void onPause(Context context) {
        events.add("pause");
    }

    /** The config given to init, or null before init. */
    public static synchronized TeaConfig getConfig() {
        return config;
    }

    public static synchronized List<String> getRecordedEvents() {
        return Collections.unmodifiableList(new ArrayList<String>(events));
    }

    /** Used by the stand-in EventUtils / AppLogNewUtils to record a report. */
    public static synchronized void record(String entry) {
        events.add(entry);
    }
}
