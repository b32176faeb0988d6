/*
 * Holds one static ChannelManager created on the first successful init and routes named calls to
 * it by reflection through FuseProxy.
 */
package cn.draritro.gamesdk.fuse;

import android.content.Context;

import cn.draritro.gamesdk.FuseProxy;
import cn.draritro.gamesdk.base.util.Config;
import cn.draritro.gamesdk.base.util.Logger;

/**
 * 融合通过方法名（ChannelFunctionName）调用渠道管理器 ChannelManager
 */
public class ChannelExtensionInvoker {

    private static ChannelManager channelManager;

    /**
     * 按清单配置创建渠道，平台 id 没有对应渠道时返回 null
     */
    public static Object init(Context context, Config config) {
        // Once a manager exists, later init calls just return it; a failed creation leaves the
        // field null so the next init tries again.
        if (channelManager == null) {
            Object channel = ChannelManager.createChannel(context);
            if (channel == null) {
                return null;
            }
            channelManager = new ChannelManager(channel);
        }
        return channelManager;
    }

    public static void invoke(String functionName, Class<?>[] paramTypes, Object[] args) {
        // Same as invokeForResult but discards the result.
        invokeForResult(functionName, paramTypes, args);
    }

    public static Object invokeForResult(String functionName, Class<?>[] paramTypes, Object[] args) {
        // Before a successful init every call is logged and returns null.
        if (channelManager == null) {
            Logger.e("渠道未初始化，忽略调用：" + functionName);
            return null;
        }
        return FuseProxy.invokeMethod(channelManager, functionName, paramTypes, args);
    }
}
