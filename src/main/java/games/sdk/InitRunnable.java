package games.sdk;

import tasks.Task;
import tasks.TaskCompletionSource;

/**
 * Creates a task when run and forwards its outcome to the completion source.
 */
public final class InitRunnable implements Runnable {
    public final TaskFactory taskRunner;
    public final TaskCompletionSource taskSource;

    public InitRunnable(TaskFactory initializerTask, TaskCompletionSource completionSource) {
        this.taskRunner = initializerTask;
        this.taskSource = completionSource;
    }

    public final void run() {
        TaskFactory cb = this.taskRunner;
        TaskCompletionSource source = this.taskSource;
        // The factory runs only when run() is called, not in the constructor.
        Task task = (Task) cb.create();
        TaskCompleteListener listener = new TaskCompleteListener(source);
        // The source completes when the created task does, success or failure alike.
        task.addOnCompleteListener(listener);
    }
}
