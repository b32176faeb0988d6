// Stand-in for the TouTiao AppLog SDK (com.ss.android.common, not served by any registry): only the members this app calls; nothing is reported.
package com.ss.android.common.applog;

/** The init configuration handed to TeaAgent.init; the stand-in needs none of it. */
public class TeaConfig {
    TeaConfig() {
    }
}
