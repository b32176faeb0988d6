/*
 * A plugin that starts the FPS counter and the periodic log handler. Its context, view, handler
 * and running flag are static fields shared across the package.
 */
package cn.draritro.apm.performance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import cn.draritro.apm.jarvis.log.JLog;
import cn.draritro.apm.vision.BasePlugin;

/**
 * 性能日志插件：Avenger 本地配置列出 Performance 时由 PluginFactory 启动，每秒输出一次内存、CPU、FPS 和电池数据
 */
public class KKKPerformance extends BasePlugin<KKKPerformance> {

    static volatile boolean isRunning = false;
    @SuppressLint("StaticFieldLeak")
    static Context context;
    @SuppressLint("StaticFieldLeak")
    static LogView logView;
    static Handler handler;

    public void start(Context ctx) {
        // Repeated start calls do nothing while the plugin is running.
        if (isRunning) {
            return;
        }
        context = ctx.getApplicationContext();
        logView = new LogView(context);
        handler = new PerformanceLogHandler();
        // Set before FpsUtils.start, because the frame callback reposts itself only while
        // isRunning is true.
        isRunning = true;
        FpsUtils.start();
        JLog.d("performance", "性能日志开始");
        handler.sendEmptyMessage(1);
    }

    @Override
    public String getPluginName() {
        return "performance";
    }

    @Override
    public void onDestroy() {
        // Clearing the flag ends the frame callback loop, and removing message 1 drops the pending
        // handler tick.
        isRunning = false;
        if (handler != null) {
            handler.removeMessages(1);
        }
        JLog.d("performance", "性能日志结束");
    }
}
