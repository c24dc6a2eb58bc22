package api;

import com.google.android.gms.common.api.Status;

/**
 * A call that the service answered with a failed status.
 */
public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        // The message is "<code>: <status message>"; a null status message shows as "null".
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
