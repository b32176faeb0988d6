// Stand-in for the TouTiao AppLog SDK (com.ss.android.common, not served by any registry): only the members this app calls; nothing is reported.
package com.ss.android.common.applog;

import android.content.Context;

/** The AppLog entry; the stand-in sends no report anywhere. */
public class TeaAgent {
    private TeaAgent() {
    }

    public static void init(TeaConfig teaConfig) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
