/*
 * Carries the application and the client options together into the GamesApiConnector that
 * ServiceProvider builds.
 */
package games.sdk;

import android.app.Application;

final class ServiceArgs {
    final Application application;
    final ClientOptions clientOptions;

    ServiceArgs(Application application, ClientOptions clientOptions) {
        this.application = application;
        this.clientOptions = clientOptions;
    }
}
