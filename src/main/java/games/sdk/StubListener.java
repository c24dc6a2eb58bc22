/*
 * Empty StubListenerClient implementation with no members of its own.
 */
package games.sdk;

import stublistenerapi.StubListenerClient;

public final class StubListener implements StubListenerClient {}
