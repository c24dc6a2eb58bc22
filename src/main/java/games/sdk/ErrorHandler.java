package games.sdk;

import api.ApiException;

/**
 * Reports a failed games call before its task fails: the status code when the service refused it.
 */
final class ErrorHandler {
    private ErrorHandler() {
    }

    static void handle(Exception error) {
        if (error instanceof ApiException) {
            // ApiException carries the service's status code; other errors are logged through
            // their string form.
            GamesLog.log("ErrorHandler", "call refused with status " + ((ApiException) error).getStatus().getStatusCode());
        } else {
            GamesLog.log("ErrorHandler", "call failed: " + error);
        }
    }
}
