// Stand-in for the TouTiao AppLog SDK (com.ss.android.common, not served by any registry): only the members this app calls; records in memory, no network.
package com.ss.android.common.applog;

import android.content.Context;

/** The init configuration handed to TeaAgent.init. */
public class TeaConfig {
    private final Context context;
    private final String appName;
    private final String channel;
    private final int aid;

    TeaConfig(Context context, String appName, String channel, int aid) {
        this.context = context;
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public int getAid() {
        return aid;
    }
}
