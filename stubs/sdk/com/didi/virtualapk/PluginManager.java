// Stand-in for the VirtualAPK plugin framework (com.didi.virtualapk, not served by any registry): only the members this app calls. No plugin apk is ever loaded.
package com.didi.virtualapk;

import android.content.Context;

/** No plugins are loaded, so getLoadedPlugin always answers null and resources resolve in the app package. */
public class PluginManager {
    private static PluginManager instance;

    private PluginManager() {
    }

    /**
     * The context is ignored here; VirtualAPK keeps it for the manager it creates.
     */
    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public LoadedPlugin getLoadedPlugin(String packageName) {
        return null;
    }
}
