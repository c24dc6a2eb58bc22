package tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of an asynchronous operation: pending until its TaskCompletionSource completes it
 * once, with a result or an exception. Listeners added after completion run at once.
 */
public final class Task<T> {
    /**
     * Guards every field below. Listeners are never called while it is held.
     */
    private final Object lock = new Object();
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    /**
     * Package-private, so tasks are made in this package, by TaskCompletionSource.
     */
    Task() {
    }

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /**
     * Throws IllegalStateException while the task is pending, or wrapping its exception when it
     * failed.
     */
    public T getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                // Wrapped, so getResult throws only unchecked exceptions. getException gives the
                // failure itself.
                throw new IllegalStateException(exception);
            }
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        synchronized (lock) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        // Reached only once the task is complete. Runs at once, outside the lock, on the caller's
        // thread.
        listener.onComplete(this);
        return this;
    }

    /**
     * Completes the task unless it already is; listeners run outside the lock.
     */
    boolean complete(T result, Exception exception) {
        List<OnCompleteListener<T>> waiting;
        synchronized (lock) {
            if (complete) {
                // A second outcome is ignored, and the first result or exception stays.
                return false;
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            // Copied and cleared under the lock, so each waiting listener runs exactly once. Later
            // adders see complete set and run their own listener.
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<T> listener : waiting) {
            listener.onComplete(this);
        }
        return true;
    }
}
