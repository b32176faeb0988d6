/*
 * Holds Avenger's state: the context, the inited flag, the plugin list read from the local config
 * file, and the plugins created for that list. loadLocalConfig reads the file through the context
 * given to setContext. PluginFactory then reads getLocalPlugins and registers each instance with
 * putPlugin, and onDestory destroys them all and resets inited.
 */
package cn.draritro.apm.vision;

import android.content.Context;
import android.text.TextUtils;

import cn.draritro.apm.jarvis.log.JLog;
import cn.draritro.tools.PropertiesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Avenger 配置：上下文、本地配置的插件列表和已加载的插件
 */
public class AvengerConfig {

    /**
     * Avenger 可加载的子插件
     */
    public enum AvengerSubPlugin {
        DataSDK, Performance
    }

    /**
     * 本地配置文件及插件列表的 key，值为逗号分隔的 AvengerSubPlugin 名称，缺省只加载 DataSDK
     */
    private static final String LOCAL_CONFIG_FILE = "fuse_cfg.properties";
    private static final String LOCAL_CONFIG_PLUGINS = "AVENGER_PLUGINS";

    private Context context = null;
    private boolean inited = false;
    private List<AvengerSubPlugin> localPlugins = new ArrayList<AvengerSubPlugin>();
    private Map<AvengerSubPlugin, BasePlugin> plugins = new HashMap<AvengerSubPlugin, BasePlugin>();

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    /**
     * 读取本地配置的插件列表
     */
    public void loadLocalConfig() {
        // Cleared first, so a reload replaces the list instead of adding to it.
        localPlugins.clear();
        String value = null;
        try {
            value = PropertiesUtil.getValue4Properties(context, LOCAL_CONFIG_FILE, LOCAL_CONFIG_PLUGINS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing key, an empty value or a read failure all fall back to DataSDK alone.
        if (TextUtils.isEmpty(value)) {
            value = AvengerSubPlugin.DataSDK.name();
        }
        // Names are trimmed and must match an enum constant exactly, case included; unknown or
        // empty entries are logged and skipped. For example, "DataSDK, Performance,Foo" gives
        // [DataSDK, Performance]. Duplicate names stay in the list.
        for (String name : value.split(",")) {
            try {
                localPlugins.add(AvengerSubPlugin.valueOf(name.trim()));
            } catch (Exception e) {
                JLog.e("avenger", "未知插件配置：" + name);
            }
        }
        JLog.d("avenger", "本地配置插件：" + localPlugins);
    }

    public List<AvengerSubPlugin> getLocalPlugins() {
        return localPlugins;
    }

    public void putPlugin(AvengerSubPlugin key, BasePlugin plugin) {
        plugins.put(key, plugin);
    }

    public BasePlugin obtainPlugin(AvengerSubPlugin plugin) {
        return plugins.get(plugin);
    }

    /**
     * localPlugins is kept, so a later load can recreate the same plugins.
     */
    public void onDestory() {
        for (BasePlugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
        plugins.clear();
        inited = false;
    }
}
