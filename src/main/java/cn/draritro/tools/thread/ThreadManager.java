/*
 * Runs background tasks on one lazily created, shared cached thread pool. The pool starts a new
 * thread when none is idle, reuses idle ones and has no upper bound.
 */
package cn.draritro.tools.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class ThreadManager {

    private static ThreadManager instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
