/*
 * Turns a finished boolean task into an AuthState. Only a successful task whose result is true
 * gives AUTHENTICATED; a failed task or a false result gives NOT_AUTHENTICATED.
 */
package games.sdk;

import gamesapi.AuthState;
import tasks.OnCompleteListener;
import tasks.Task;
import tasks.TaskCompletionSource;

public final class AuthStateCompleteListener implements OnCompleteListener {
    public final TaskCompletionSource taskSource;

    public AuthStateCompleteListener(TaskCompletionSource completionSource) {
        this.taskSource = completionSource;
    }

    public final void onComplete(Task task) {
        TaskCompletionSource source = this.taskSource;
        if (task.isSuccessful()) {
            Object result = task.getResult();
            if ((Boolean)result) {
                // Returning here keeps the fallback below from running for an authenticated
                // result.
                source.trySetResult(AuthState.AUTHENTICATED);
                return;
            }
        }

        source.trySetResult(AuthState.NOT_AUTHENTICATED);
    }
}
