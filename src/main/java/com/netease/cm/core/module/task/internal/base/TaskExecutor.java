/*
 * Runs Task objects on one shared thread pool whose queue orders waiting tasks by priority,
 * highest first, then by lower id. schedule records a task in runningTasks under its id and hands
 * it to the pool. The pool's beforeExecute hook adds the task to the map when a thread picks it
 * up, and afterExecute drops it once it finishes. cancel removes it from the map and from the
 * queue. All state is static and built in the static initializer, so the singleton from
 * getInstance holds none of its own.
 */
package com.netease.cm.core.module.task.internal.base;

import com.netease.cm.core.log.Logger;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manager task executor.
 */
final class TaskExecutor implements TaskScheduler {

    private static final String TAG = TaskExecutor.class.getSimpleName();
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is the CPU count minus one, clamped to 2..4; for example 8 CPUs give min(7,4)=4,
     * and 1 or 2 CPUs give 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * With 8 CPUs this is 17.
     */
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * Two to the power of twice the CPU count, capped at 2^8, so 8 CPUs give 256;
     * PriorityBlockingQueue takes this only as its initial capacity and grows beyond it.
     */
    private static final int QUEUE_CAPACITY = 1 << Math.min(CPU_COUNT * 2, 8);
    /**
     * Tasks keyed by id; concurrent because scheduling threads and pool workers both change it.
     */
    private static final Map<Long, Task> runningTasks = new ConcurrentHashMap();
    private static TaskExecutor instance;
    private static volatile ThreadPoolExecutor executor;
    private static TaskComparator taskComparator = new TaskComparator();
    private static final BlockingQueue<Runnable> workQueue = new PriorityBlockingQueue(QUEUE_CAPACITY, taskComparator);

    static {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 100L, TimeUnit.SECONDS, workQueue, new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                String threadName = "NetEase Thread #" + this.threadNumber.getAndIncrement();
                TaskExecutor.log(threadName);
                return new Thread(r, threadName);
            }
        }, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // Only logs the rejection; the rejected task is not run.
                TaskExecutor.logError(new TaskException("PoolWorkQueue is Full : Rejected Execution Handler"));
            }
        }) {
            @Override
            protected void beforeExecute(Thread thread, Runnable r) {
                super.beforeExecute(thread, r);
                if(r instanceof Task) {
                    Task task = (Task)r;
                    // Adds the task only if it is absent, so an entry already put there by
                    // schedule is kept as is.
                    if(!TaskExecutor.runningTasks.containsKey(Long.valueOf(task.getId()))) {
                        TaskExecutor.runningTasks.put(Long.valueOf(task.getId()), task);
                    }

                    TaskExecutor.log("beforeExecute " + thread.getName() + " @" + task.getId() + " *" + task.getPriority());
                } else {
                    TaskExecutor.log("beforeExecute " + thread.getName());
                }

            }

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                super.afterExecute(r, t);
                if(r instanceof Task) {
                    Task task = (Task)r;
                    // Removal happens whether the task ended normally or with a throwable.
                    if(TaskExecutor.runningTasks.containsKey(Long.valueOf(task.getId()))) {
                        TaskExecutor.runningTasks.remove(Long.valueOf(task.getId()));
                    }

                    TaskExecutor.log("afterExecute NetEase Thread @" + task.getId() + " *" + task.getPriority());
                } else {
                    TaskExecutor.log("afterExecute NetEase Thread");
                }

            }
        };
        // Lets idle core threads also end after the 100-second keep-alive, so an idle pool can
        // shrink to zero threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
    }

    private TaskExecutor() {
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized TaskExecutor getInstance() {
        if(instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    @Override
    public void schedule(Task task) {
        if(task != null) {
            runningTasks.put(Long.valueOf(task.getId()), task);
            executor.execute(task);
        }

    }

    @Override
    public void cancel(Task task) {
        if(task != null) {
            runningTasks.remove(Long.valueOf(task.getId()));
            // ThreadPoolExecutor.remove only takes out a task still waiting in the queue; a task
            // already running keeps running.
            executor.remove(task);
        }

    }

    private static void log(String m) {
        Logger.debug(TAG, m);
    }

    private static void logError(TaskException e) {
        Logger.error(TAG, e);
    }

    static class TaskComparator<T extends Task> implements Comparator {
        TaskComparator() {
        }

        public int compareByPriority(T a, T b) {
            // Higher priority sorts first: if a has priority 5 and b has priority 2, the result is
            // -3, so a comes before b.
            int result = b.getPriority() - a.getPriority();
            // On a priority tie the smaller id goes first, so of ids 7 and 9, 7 runs first.
            if(result == 0) {
                if(b.getId() > a.getId()) {
                    result = -1;
                } else {
                    result = 1;
                }
            }

            return result;
        }

        @Override
        public int compare(Object first, Object second) {
            // Queue entries are the Task objects passed to execute, cast here to reach their
            // priority and id.
            return this.compareByPriority((T) first, (T) second);
        }
    }
}
