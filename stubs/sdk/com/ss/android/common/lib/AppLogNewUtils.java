// Stand-in for the TouTiao AppLog SDK (com.ss.android.common, not served by any registry): only the members this app calls; records in memory, no network.
package com.ss.android.common.lib;

import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;

/** Records the events in TeaAgent's in-memory list. */
public class AppLogNewUtils {
    private AppLogNewUtils() {
    }

    public static void onEventV3(String event, JSONObject params) {
        TeaAgent.record("event:" + event + ":" + (params == null ? "{}" : params.toString()));
    }
}
