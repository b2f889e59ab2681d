package com.selvezo.android.core.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs background tasks on one shared static pool that is never shut down.
 */
public class TaskExecutor {

    /**
     * 处理器数量
     */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();

    /**
     * 最大并发数
     */
    private static final int maxPoolSize = cpuCount * 2 + 5;

    /**
     * 任务队列
     */
    private static final BlockingQueue<Runnable> taskQueue
            = new LinkedBlockingQueue<Runnable>();

    /**
     * 线程工厂
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Numbering starts at 1 and is shared by every thread this factory makes.
            return new Thread(r, "DefaultExecutor #" + threadNumber.getAndIncrement());
        }
    };

    /**
     * 并发线程池
     * With an unbounded queue the pool never grows past its core size, so the core is the maximum;
     * idle threads end after the keep-alive.
     */
    private static final ExecutorService executor
            = new ThreadPoolExecutor(maxPoolSize, maxPoolSize, 1, TimeUnit.SECONDS,
            taskQueue, threadFactory);

    static {
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
    }

    /**
     * 抛给执行器任务
     *
     * @param runnable 任务线程
     */
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

}
