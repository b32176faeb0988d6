/*
 * Wraps a scheduled thread pool so that at most one fixed-rate task is tracked at a time.
 */
package cn.draritro.gamesdk.base.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务，同一时间只保留一个周期任务
 */
public class ScheduledWorker {

    private final ScheduledExecutorService executor;
    private ScheduledFuture<?> future;

    public ScheduledWorker(int poolSize) {
        executor = Executors.newScheduledThreadPool(poolSize);
    }

    public synchronized void invokeAtFixedRate(Runnable task, long initialDelay, long period, TimeUnit unit) {
        // Scheduling a new task first cancels the tracked one, so two periodic tasks never run
        // from one worker.
        cancel();
        future = executor.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    public synchronized void cancel() {
        if (future != null) {
            // cancel(false) lets an execution already running finish but stops later runs.
            future.cancel(false);
            future = null;
        }
    }
}
