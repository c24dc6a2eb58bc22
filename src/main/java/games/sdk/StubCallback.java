/*
 * Empty CallbackClient implementation with no members of its own.
 */
package games.sdk;

import callbackapi.CallbackClient;

public final class StubCallback implements CallbackClient {}
