/*
 * Static entry point that returns a new ServiceClientImpl on every call.
 */
package games.sdk;

import android.content.Context;

public final class ServiceFactory {
    public static ServiceClient createClient(Context context, ClientOptions options) {
        return new ServiceClientImpl(context, options);
    }
}
