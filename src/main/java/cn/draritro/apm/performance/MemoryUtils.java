/*
 * Reads the system's free memory and this process's PSS through ActivityManager, both in
 * megabytes.
 */
package cn.draritro.apm.performance;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

final class MemoryUtils {

    /**
     * 系统空闲内存（M）
     */
    static long getSysFreeMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // availMem is in bytes and integer division truncates; for example, 1610612735 bytes gives
        // 1535.
        return info.availMem / 1024 / 1024;
    }

    /**
     * 本进程已使用内存（PSS，M）
     */
    static float getMemoryData(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{Process.myPid()});
        if (infos == null || infos.length == 0 || infos[0] == null) {
            return 0;
        }
        // getTotalPss is in kilobytes, so 153600 gives 150.0; a missing result reads as 0.
        return infos[0].getTotalPss() / 1024f;
    }
}
