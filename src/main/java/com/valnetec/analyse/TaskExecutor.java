package com.valnetec.analyse;

import com.valnetec.sdk.analyse.CCThreadPool;

/**
 * Runs tasks in order on the analytics worker thread.
 */
public class TaskExecutor {

    /**
     * Uses CCThreadPool's single worker, which is shared with the CC engine, so tasks from both
     * run in queue order.
     */
    public static void post(Runnable task) {
        CCThreadPool.execute(task);
    }
}
