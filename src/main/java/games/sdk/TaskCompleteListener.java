/*
 * Copies a finished task's outcome into another completion source, passing any failure to
 * ErrorHandler first.
 */
package games.sdk;

import tasks.OnCompleteListener;
import tasks.Task;
import tasks.TaskCompletionSource;

public final class TaskCompleteListener implements OnCompleteListener {
    public final TaskCompletionSource taskSource;

    public TaskCompleteListener(TaskCompletionSource source) {
        this.taskSource = source;
    }

    public final void onComplete(Task task) {
        TaskCompletionSource source = this.taskSource;
        if (task.isSuccessful()) {
            source.trySetResult(task.getResult());
            return;
        }

        Exception error = task.getException();
        ErrorHandler.handle(error);
        // trySetException is used here, so a source that was already completed elsewhere is left
        // as it is.
        source.trySetException(error);
    }
}
