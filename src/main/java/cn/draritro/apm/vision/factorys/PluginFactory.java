/*
 * Creates, starts and registers in AvengerConfig one plugin per entry of the local plugin list.
 * loadLocalConfig must have run first, or the list is empty and nothing loads.
 */
package cn.draritro.apm.vision.factorys;

import android.content.Context;

import cn.draritro.apm.datasdk.DataSdkPluginSdk;
import cn.draritro.apm.jarvis.log.JLog;
import cn.draritro.apm.performance.KKKPerformance;
import cn.draritro.apm.vision.Avenger;
import cn.draritro.apm.vision.AvengerConfig;

/**
 * 按 Avenger 本地配置创建插件并登记
 */
public class PluginFactory {

    private static PluginFactory instance = null;

    public static synchronized PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public void loadPlugin(Context context) {
        AvengerConfig config = Avenger.getInstance().getAvengerConfig();
        for (AvengerConfig.AvengerSubPlugin sub : config.getLocalPlugins()) {
            // Skips plugins already registered, so a repeated call or a duplicate entry starts no
            // second instance.
            if (config.obtainPlugin(sub) != null) {
                continue;
            }
            switch (sub) {
                case DataSDK:
                    DataSdkPluginSdk dataSdk = new DataSdkPluginSdk();
                    // Each plugin is started before it is registered. An exception from a start
                    // call leaves that plugin unregistered and ends the loop, since nothing here
                    // catches it.
                    dataSdk.initOptions(context);
                    config.putPlugin(sub, dataSdk);
                    break;
                case Performance:
                    KKKPerformance performance = new KKKPerformance();
                    performance.start(context);
                    config.putPlugin(sub, performance);
                    break;
            }
            JLog.d("avenger", "加载插件：" + sub);
        }
    }
}
