package cn.draritro.gamesdk.fuse.util;

import android.content.Context;

import com.didi.virtualapk.PluginManager;

public class ResourceUtil
{
  // Resolves from the core plugin package when that plugin is loaded, else from the host package
  public static int getResourceId(Context context, String name, String type)
  {
    return PluginManager.getInstance(context).getLoadedPlugin("cn.draritro.fuse.core") != null ? context.getResources().getIdentifier(name, type, "cn.draritro.fuse.core") : context.getResources().getIdentifier(name, type, context.getPackageName());
  }
}
