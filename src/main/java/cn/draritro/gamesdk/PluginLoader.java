/*
 * Maps two built-in plugin file names to entry class names and checks whether an entry class can
 * be found through a given context's class loader. init stores a context that checkVersion falls
 * back on when it is passed null. checkVersion compares a stored "name:version" string with the
 * current one and writes the new value only when the two differ.
 */
package cn.draritro.gamesdk;

import android.content.Context;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件加载：fuse.apk 与 kkk.apk 已内置在应用中，加载即在应用内找到插件的入口类
 */
public class PluginLoader {

    /**
     * Keys are plugin file names. Looking up any other name returns null, which loadPlugin treats
     * as an unknown plugin.
     */
    private static final Map<String, String> PLUGIN_ENTRIES = new HashMap<String, String>();

    static {
        PLUGIN_ENTRIES.put("fuse.apk", "cn.draritro.gamesdk.fuse.CommonSdkMangerImpl");
        PLUGIN_ENTRIES.put("kkk.apk", "cn.draritro.gamesdk.channel.impl.k3.K3SdkManager");
    }

    private static Context appContext;

    public static void init(Context context) {
        // Keeps the longer-lived application context when there is one, and otherwise falls back
        // to the given context itself.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getEntryClass(String apkName) {
        return PLUGIN_ENTRIES.get(apkName);
    }

    public static boolean loadPlugin(Context context, String apkName) {
        String entry = PLUGIN_ENTRIES.get(apkName);
        if (TextUtils.isEmpty(entry)) {
            Logger.e("未知插件：" + apkName);
            return false;
        }
        try {
            // Passing false for initialize only resolves the class and does not run its static
            // initializers.
            Class.forName(entry, false, context.getClassLoader());
            Logger.d("插件加载成功：" + apkName);
            return true;
        } catch (ClassNotFoundException e) {
            Logger.e("插件加载失败：" + apkName + " 缺少入口 " + entry);
            return false;
        }
    }

    /**
     * 记录当前插件版本号，版本变化时打印日志
     */
    public static void checkVersion(Context context, int versionCode, String apkName) {
        // If init has not run and the argument is null, ctx is null and the method returns without
        // storing anything.
        Context ctx = context != null ? context : appContext;
        if (ctx == null) {
            return;
        }
        String saved = Utils.getPluginCoreMD5(ctx);
        // For example, "kkk.apk" with versionCode 12 gives "kkk.apk:12". This plain string is what
        // the MD5-named Utils methods store.
        String current = apkName + ":" + versionCode;
        if (!current.equals(saved)) {
            Logger.d("插件版本变化：" + saved + " -> " + current);
            Utils.setPluginCoreMD5(ctx, current);
        }
    }
}
