package gamesapi;

import api.ApiException;

import com.google.android.gms.common.api.Status;

import tasks.TaskCompletionSource;

/**
 * Turns the service's refusal (it throws SecurityException while nobody is signed in) into a
 * failed task.
 */
public final class SecurityErrors {
    private SecurityErrors() {
    }

    public static void report(TaskCompletionSource<?> result, SecurityException error) {
        // trySetException leaves an already completed task as it is.
        result.trySetException(new ApiException(new Status(Status.SIGN_IN_REQUIRED, error.getMessage(), null)));
    }
}
