package cn.draritro.gamesdk.fuse.util;

import android.content.Context;

import com.didi.virtualapk.PluginManager;

public class ResourceUtil
{
  // Resolves from the core plugin package when that plugin is loaded, else from the host package
  public static int getResourceId(Context paramContext, String paramString1, String paramString2)
  {
    return PluginManager.getInstance(paramContext).getLoadedPlugin("cn.draritro.fuse.core") != null ? paramContext.getResources().getIdentifier(paramString1, paramString2, "cn.draritro.fuse.core") : paramContext.getResources().getIdentifier(paramString1, paramString2, paramContext.getPackageName());
  }
}
