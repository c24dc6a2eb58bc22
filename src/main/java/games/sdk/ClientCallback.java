/*
 * Completes a task from a service reply. A null payload fails the task with an ApiException that
 * carries the status; any other payload becomes the result.
 */
package games.sdk;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.games_v2.zzaa;

import api.ApiException;
import tasks.TaskCompletionSource;

final class ClientCallback extends BaseResultCallback {
    final TaskCompletionSource taskSource;

    ClientCallback(ServiceClientImpl client, TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void onResult(Status status, zzaa result) {
        if (result == null) {
            this.taskSource.setException(new ApiException(status));
        } else {
            // setResult expects the task to be still open when the reply arrives.
            this.taskSource.setResult(result);
        }
    }
}
