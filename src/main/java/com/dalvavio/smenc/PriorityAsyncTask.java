package com.dalvavio.smenc;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * local {@link AsyncTask} implementation for setting thread priorities in {@code doInBackground}
 *
 * This class provides support for setting the priority of the executor thread from within the
 * AsyncTask itself.
 */
public abstract class PriorityAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * With 8 CPUs, core is 4 and max is 17. With 2 CPUs, core is 1 and max is 5. With 1 CPU, core
     * is 1 and max is 3.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT > 1 ? Math.min(CPU_COUNT - 1, 4) : 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * Three independent pools, so tasks queued on one never wait behind another. The queues are
     * unbounded, so a pool never grows past CORE_POOL_SIZE and extra tasks wait in the queue.
     */
    private static final Executor primaryExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private static final Executor secondaryExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private static final Executor tertiaryExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Set before execution starts and read on the worker thread by applyThreadPriority.
     */
    private boolean usePrimaryExecutor;

    // execution on primary or secondary executor
    public AsyncTask<Params, Progress, Result> runAsync(boolean usePrimaryExecutor, Params... parameters) {
        this.usePrimaryExecutor = usePrimaryExecutor;
        return usePrimaryExecutor ? executeOnPrimary(parameters) : executeOnSecondary(parameters);
    }

    // execution on background executor
    public AsyncTask<Params, Progress, Result> executeOnSecondary(Params... parameters) {
        usePrimaryExecutor = false;
        return executeOnExecutor(secondaryExecutor, parameters);
    }

    // execution on primary executor
    public AsyncTask<Params, Progress, Result> executeOnPrimary(Params... parameters) {
        usePrimaryExecutor = true;
        return executeOnExecutor(primaryExecutor, parameters);
    }

    // execution on 3rd executor
    public AsyncTask<Params, Progress, Result> executeOnTertiary(Params... parameters) {
        // Leaves usePrimaryExecutor unchanged. For a fresh task it is false, so
        // applyThreadPriority lowers the priority.
        return executeOnExecutor(tertiaryExecutor, parameters);
    }

    /**
     * apply thread priority
     */
    protected void applyThreadPriority() {
        // let primary threads just run.
        if (!usePrimaryExecutor) {
            // Must be called from doInBackground to affect the pool thread. The lowered priority
            // stays on that thread for later tasks of the same pool.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        }
    }
}
