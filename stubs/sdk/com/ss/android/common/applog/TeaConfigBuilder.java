// Stand-in for the TouTiao AppLog SDK (com.ss.android.common, not served by any registry): only the members this app calls; nothing is reported.
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfigBuilder {
    private TeaConfigBuilder() {
    }

    public static TeaConfigBuilder create(Context context) {
        return new TeaConfigBuilder();
    }

    public TeaConfigBuilder setAppName(String appName) {
        return this;
    }

    public TeaConfigBuilder setChannel(String channel) {
        return this;
    }

    public TeaConfigBuilder setAid(int aid) {
        return this;
    }

    public TeaConfig createTeaConfig() {
        return new TeaConfig();
    }
}
