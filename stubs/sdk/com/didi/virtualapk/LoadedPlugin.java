// Stand-in for the VirtualAPK plugin framework (com.didi.virtualapk, not served by any registry): only the members this app calls. No plugin apk is ever loaded.
package com.didi.virtualapk;

import android.content.Context;

/** A loaded plugin; never produced by the stand-in PluginManager. */
public class LoadedPlugin {
    private final Context pluginContext;

    LoadedPlugin(Context pluginContext) {
        this.pluginContext = pluginContext;
    }

    public Context getPluginContext() {
        return pluginContext;
    }
}
