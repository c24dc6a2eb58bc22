package tasks;

/**
 * The producer side of a Task: completes it once. set* throw when it is already complete; trySet*
 * keep the first outcome and return false.
 */
public final class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public Task<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        // complete returns false when an outcome already came first. That outcome stays, and this
        // call throws.
        if (!task.complete(result, null)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setException(Exception exception) {
        if (!task.complete(null, exception)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean trySetResult(T result) {
        // Returns false and changes nothing when a set or trySet came first.
        return task.complete(result, null);
    }

    public boolean trySetException(Exception exception) {
        return task.complete(null, exception);
    }
}
