/*
 * Runnable that creates a task through the factory when it runs and relays that task's outcome
 * into the stored completion source through TaskCompleteListener.
 */
package games.sdk;

import tasks.Task;
import tasks.TaskCompletionSource;

public final class InitRunnable implements Runnable {
    public final TaskFactory taskFactory;
    public final TaskCompletionSource taskSource;

    public InitRunnable(TaskFactory taskFactory, TaskCompletionSource completionSource) {
        this.taskFactory = taskFactory;
        this.taskSource = completionSource;
    }

    public final void run() {
        Task task = (Task) this.taskFactory.create();
        // The listener also passes any failure to ErrorHandler before relaying it.
        task.addOnCompleteListener(new TaskCompleteListener(this.taskSource));
    }
}
