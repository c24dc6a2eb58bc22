/*
 * Empty SecondaryListenerClient implementation with no members of its own.
 */
package games.sdk;

import secondarylistenerapi.SecondaryListenerClient;

public final class SecondaryListenerStub implements SecondaryListenerClient {}
