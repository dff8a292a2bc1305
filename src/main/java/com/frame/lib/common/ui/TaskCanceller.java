package com.frame.lib.common.ui;

import android.os.AsyncTask;

/**
 * Stops background tasks.
 */
public final class TaskCanceller {

    private TaskCanceller() {
    }

    /**
     * Cancels a task that has not finished yet, interrupting its worker thread. Null and
     * finished tasks are left alone.
     */
    public static void cancel(AsyncTask<?, ?, ?> task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }
}
