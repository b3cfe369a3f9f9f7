/*
 * Clears the owner's retryFuture and then runs the task, so the owner no longer holds the handle
 * of a retry that has already started.
 */
package app.retry;

import app.bridge.Task;

public final class HandleClearingTask implements Runnable {
    public final BackoffController owner;
    public final Task task;

    public HandleClearingTask(BackoffController owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        owner.retryFuture = null;
        task.run();
    }
}
