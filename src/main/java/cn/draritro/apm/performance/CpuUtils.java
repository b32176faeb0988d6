/*
 * Estimates this process's CPU share between calls from the CPU-time and wall-clock deltas,
 * keeping the last readings in static fields; the first call measures from class load.
 */
package cn.draritro.apm.performance;

import android.os.Process;
import android.os.SystemClock;

import java.util.Locale;

final class CpuUtils {

    private static long lastCpuTime = Process.getElapsedCpuTime();
    private static long lastWallTime = SystemClock.elapsedRealtime();

    /**
     * 本进程自上次调用以来的 CPU 使用率（%）
     */
    static String executeCpuData() {
        long cpuTime = Process.getElapsedCpuTime();
        long wallTime = SystemClock.elapsedRealtime();
        long wall = wallTime - lastWallTime;
        // Dividing by the core count means one busy core out of four reads 25. For example, 400 ms
        // of CPU over 1000 ms of wall time on 4 cores gives 10.0; a zero interval gives 0.
        float rate = wall <= 0 ? 0 : (cpuTime - lastCpuTime) * 100f / wall / Runtime.getRuntime().availableProcessors();
        lastCpuTime = cpuTime;
        lastWallTime = wallTime;
        return String.format(Locale.US, "%.1f", rate);
    }
}
