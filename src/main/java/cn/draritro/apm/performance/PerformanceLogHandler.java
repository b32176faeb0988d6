/*
 * Runs a once-per-second sampling loop driven by messages whose what is 1. On each message it
 * builds a text report of time, PID, free system memory, process memory, CPU usage, FPS and
 * battery figures, logs it under kkk_performance, shows it on KKKPerformance.logView if one is
 * set, and then posts the next message. It relies on static state in KKKPerformance (isRunning,
 * context, logView, handler), so context must be set before the first message arrives.
 */
package cn.draritro.apm.performance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * CPU、内存、电池数据操作类，包括：当前在用内存、使用率，CPU使用率，电池容量、电流、百分比，FPS
 *
 */
final class PerformanceLogHandler extends Handler {

    /**
     * NewApi is suppressed because the BatteryManager property reads are guarded by the LOLLIPOP
     * check below.
     */
    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Returning here without rescheduling is what ends the loop once isRunning is
                // cleared.
                if (!KKKPerformance.isRunning)
                    break;
                // log提示
                SimpleDateFormat formatter = new SimpleDateFormat();
                formatter.applyPattern("yyyy-MM-dd HH:mm:ss");
                Date now = new Date();
                int pid = Process.myPid();
                StringBuffer sbBuffer = new StringBuffer();
                sbBuffer.append("现在时间：" + formatter.format(now) + "\n");
                sbBuffer.append("PID：" + pid + "\n");
                sbBuffer.append("系统空闲内存："
                        + MemoryUtils.getSysFreeMemory(KKKPerformance.context) + "M\n");
                // The (int) cast truncates the process memory to whole megabytes, while free
                // system memory is appended as returned.
                sbBuffer.append("进程已使用内存："
                        + (int) MemoryUtils.getMemoryData(KKKPerformance.context) + "M\n");
                sbBuffer.append("CPU使用率：" + CpuUtils.executeCpuData()
                        + "%\n");
                sbBuffer.append("当前FPS：" + FpsUtils.getCurrentFps() + "\n");
                BatteryManager bm = (BatteryManager) KKKPerformance.context
                        .getSystemService(Context.BATTERY_SERVICE);
                // The BatteryManager properties need API 21, so on older devices the report leaves
                // out all four battery lines.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    int chargeCounter = bm
                            .getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
                    int currentAverage = bm
                            .getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
                    int currentNow = bm
                            .getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);

                    int capacity = bm
                            .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                    sbBuffer.append("剩余电池容量，单位为微安时：" + chargeCounter + "\n");
                    sbBuffer.append("平均电池电流，单位为微安：" + currentAverage + "\n");
                    sbBuffer.append("瞬时电池电流，单位为微安：" + currentNow + "\n");
                    sbBuffer.append("当前电量百分比：" + capacity + "\n");
                }
                Log.d("kkk_performance", sbBuffer.toString());

                // The same report text goes to both logcat and the on-screen view.
                if (KKKPerformance.logView != null) {
                    KKKPerformance.logView.setContent(sbBuffer.toString());
                }
                // 每隔1秒刷新一次
                KKKPerformance.handler.sendEmptyMessageDelayed(1,
                        1000L);
                break;
            default:
                break;
        }
    }
}
