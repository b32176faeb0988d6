/*
 * Base for media plugins that receive tracking events by numeric tag. Subclasses supply the name
 * joined into the media sdk list and do the reporting themselves. MediaTrackImpl switches
 * enable_active on only after the server confirms activation.
 */
package cn.draritro.gamesdk.fuse.media.plugins;

import android.content.Context;

import java.util.Map;

/**
 * 媒体插件基类。enable：插件参数已初始化；enable_active：媒体服务器轮询确认激活后由 MediaTrackImpl 打开
 */
public abstract class BaseMediaPlugin {

    /**
     * Context given at construction. MediaTrackImpl passes the Application.
     */
    protected Context context;
    protected boolean enable = false;
    protected boolean enable_active = false;

    public BaseMediaPlugin(Context context) {
        this.context = context;
    }

    public void setEnableActive(boolean enableActive) {
        this.enable_active = enableActive;
    }

    public abstract String getPluginName();

    /**
     * @param event_tag 1001 激活，1002 注册，1003 下单，1004 支付成功，1005 创建角色，1006 角色升级，1008 生命周期
     */
    public abstract void invokeReport(Context context, int event_tag, Map<String, String> map);
}
