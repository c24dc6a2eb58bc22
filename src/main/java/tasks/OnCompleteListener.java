package tasks;

/**
 * Hears once that a task has finished, successfully or not.
 */
public interface OnCompleteListener<T> {
    /**
     * Runs on the thread that completes the task, or on the adder's thread when the task was
     * already complete.
     */
    void onComplete(Task<T> task);
}
