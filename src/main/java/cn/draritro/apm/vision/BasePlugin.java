package cn.draritro.apm.vision;

/**
 * Avenger 插件基类，由 PluginFactory 创建并登记到 AvengerConfig
 */
public abstract class BasePlugin<T> {

    public abstract String getPluginName();

    /**
     * AvengerConfig.onDestory calls this for every registered plugin.
     */
    public abstract void onDestroy();
}
