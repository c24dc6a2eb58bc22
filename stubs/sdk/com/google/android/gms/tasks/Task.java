// Stand-in for Play services' Task: the public face of a games SDK task (tasks.Task), which it
// follows; listeners hear it once it is complete.
package com.google.android.gms.tasks;

public final class Task<T> {
    private final tasks.Task<T> task;

    private Task(tasks.Task<T> task) {
        this.task = task;
    }

    public static <T> Task<T> of(tasks.Task<T> task) {
        return new Task<>(task);
    }

    public boolean isSuccessful() {
        return task.isSuccessful();
    }

    public T getResult() {
        return task.getResult();
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        task.addOnCompleteListener(done -> listener.onComplete(this));
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        task.addOnCompleteListener(done -> {
            if (done.isSuccessful()) {
                listener.onSuccess(done.getResult());
            }
        });
        return this;
    }
}
