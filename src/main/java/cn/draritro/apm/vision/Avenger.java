/*
 * Holds the single AvengerConfig through which plugins are looked up, and drives start-up.
 * initSystem must run before obtainPlugin: it stores the application context, loads the local
 * config, loads plugins through PluginFactory, and only then marks the config inited. Calling
 * obtainPlugin before that throws RuntimeException.
 */
package cn.draritro.apm.vision;

import android.content.Context;

import cn.draritro.apm.vision.factorys.PluginFactory;

/**
 * <pre>
 *     desc   : 功能描述: 主要为其他插件提供基础插件接口，并且初始化各个插件
 * </pre>
 */
public final class Avenger {
    private static Avenger instance = null;
    private AvengerConfig config = null;

    private Avenger() {
        config = new AvengerConfig();
    }

    public static Avenger getInstance() {
        if (instance == null) {
            synchronized (Avenger.class) {
                if (instance == null) {
                    instance = new Avenger();
                }
            }
        }
        return instance;
    }

    public AvengerConfig getAvengerConfig() {
        return config;
    }

    /**
     * setInited comes last, so an exception from config or plugin loading leaves the system marked
     * uninitialised.
     */
    public void initSystem(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context Argument can't not be null...");
        }
        // 初始化Context
        config.setContext(context.getApplicationContext());
        // 加载配置文件
        config.loadLocalConfig();
        // 加载对应插件
        PluginFactory.getInstance().loadPlugin(context.getApplicationContext());
        // 标记初始化完成
        config.setInited(true);
    }


    /**
     * DataSdkPluginSdk.getInstance checks the same inited flag first, so it returns null instead
     * of reaching this throw.
     */
    public BasePlugin obtainPlugin(AvengerConfig.AvengerSubPlugin plugin) {
        if (!config.isInited()) {
            throw new RuntimeException("Avenger System 开没有初始化,请在调用此方法前先调用initSystem接口进行初始化工作");
        }
        return config.obtainPlugin(plugin);
    }

    /**
     * Teardown goes entirely through the config, which owns the plugins.
     */
    public void onDestory() {
        config.onDestory();
    }
}
