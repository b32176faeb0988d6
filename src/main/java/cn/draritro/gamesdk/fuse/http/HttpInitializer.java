/*
 * Prepares the fuse HTTP client and the log files from the static context field. That field must
 * be assigned before init is called, because init dereferences it.
 */
package cn.draritro.gamesdk.fuse.http;

import android.content.Context;

import cn.draritro.gamesdk.base.util.Config;
import cn.draritro.tools.log.LogManager;

/**
 * 融合初始化时准备请求队列和日志文件
 */
public class HttpInitializer {

    public static Context context;
    public static Config config;

    public static void init() {
        FuseHttpClient.init(context);
        LogManager.init(context.getApplicationContext());
    }
}
