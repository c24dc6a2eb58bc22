/*
 * Empty ListenerClient implementation with no members of its own.
 */
package games.sdk;

import listenerapi.ListenerClient;

public final class ListenerStub implements ListenerClient {}
