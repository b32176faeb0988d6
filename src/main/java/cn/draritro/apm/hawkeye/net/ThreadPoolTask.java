/*
 * A lazily created singleton holding one single-thread executor, so queued tasks run one at a time
 * in submission order.
 */
package cn.draritro.apm.hawkeye.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 上报线程：单线程依次执行，避免同一批数据重复上报
 */
public class ThreadPoolTask {

    private static ThreadPoolTask instance = null;
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized ThreadPoolTask getInstance() {
        if (instance == null) {
            instance = new ThreadPoolTask();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static synchronized void destoryInstance() {
        instance = null;
    }

    /**
     * shutdown lets already queued tasks finish and rejects new ones. Clearing the instance makes
     * the next getInstance build a fresh executor.
     */
    public void destory() {
        executor.shutdown();
        destoryInstance();
    }
}
