// Stand-in for the TouTiao AppLog SDK (com.ss.android.common, not served by any registry): only the members this app calls; nothing is reported.
package com.ss.android.common.lib;

import org.json.JSONObject;

/** Custom events; the stand-in sends them nowhere. */
public class AppLogNewUtils {
    private AppLogNewUtils() {
    }

    public static void onEventV3(String event, JSONObject params) {
    }
}
