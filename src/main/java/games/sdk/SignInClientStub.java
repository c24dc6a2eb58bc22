/*
 * Empty SignInClient implementation with no members of its own.
 */
package games.sdk;

import gamesapi.SignInClient;

public final class SignInClientStub implements SignInClient {}
