/*
 * Empty ServiceListenerClient implementation with no members of its own.
 */
package games.sdk;

import serviceapi.ServiceListenerClient;

public final class ServiceListenerStub implements ServiceListenerClient {}
