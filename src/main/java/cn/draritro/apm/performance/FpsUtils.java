/*
 * Counts Choreographer frames and publishes the count each time at least one second of frame time
 * has passed.
 */
package cn.draritro.apm.performance;

import android.view.Choreographer;

final class FpsUtils {

    private static int frames = 0;
    private static int currentFps = 0;
    private static long lastTime = 0;

    private static final Choreographer.FrameCallback callback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            frames++;
            // The first frame only sets the start time, though it is already counted. A frame at
            // or past one second stores the count, itself included, and starts a new window.
            if (lastTime == 0) {
                lastTime = frameTimeNanos;
            } else if (frameTimeNanos - lastTime >= 1000000000L) {
                currentFps = frames;
                frames = 0;
                lastTime = frameTimeNanos;
            }
            // Reposting stops once KKKPerformance.isRunning is false, which ends the loop at the
            // next frame.
            if (KKKPerformance.isRunning) {
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };

    /**
     * 在主线程调用，按帧回调统计每秒帧数
     */
    static void start() {
        Choreographer.getInstance().postFrameCallback(callback);
    }

    static int getCurrentFps() {
        return currentFps;
    }
}
