/*
 * Empty ConnectionClient implementation; it adds no members of its own.
 */
package games.sdk;

import gamesapi.ConnectionClient;

public final class ConnectionListener implements ConnectionClient {}
