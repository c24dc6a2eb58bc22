/*
 * Runs GamesApiCall commands by wrapping each one in a PendingApiCall for the process-wide
 * GamesServiceApi, which create fetches from ServiceProvider.
 */
package games.sdk;

import android.app.Application;

import tasks.Task;

public final class TaskRunner {
    private final GamesServiceApi service;

    private TaskRunner(GamesServiceApi service) {
        this.service = service;
    }

    public static TaskRunner create(Application app) {
        // Every runner shares this same service instance.
        GamesServiceApi service = ServiceProvider.getService(app);
        return new TaskRunner(service);
    }

    public final Task execute(GamesApiCall command) {
        return this.service.execute(new PendingApiCall(command));
    }
}
