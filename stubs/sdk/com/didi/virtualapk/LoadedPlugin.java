// Stand-in for the VirtualAPK plugin framework (com.didi.virtualapk, not served by any registry): only the members this app calls. No plugin apk is ever loaded.
package com.didi.virtualapk;

import android.content.Context;

/** A loaded plugin; the stand-in PluginManager loads none, so there is never one. */
public abstract class LoadedPlugin {
    public abstract Context getPluginContext();
}
