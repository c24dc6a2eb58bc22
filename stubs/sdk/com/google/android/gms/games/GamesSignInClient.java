// Stand-in for the Play Games v2 GamesSignInClient, over the games SDK's AuthClient.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

import gamesapi.AuthClient;
import gamesapi.AuthState;
import tasks.TaskCompletionSource;

public final class GamesSignInClient {
    private final AuthClient authClient;

    GamesSignInClient(AuthClient authClient) {
        this.authClient = authClient;
    }

    /** Whether the player is signed in, asking nothing. */
    public Task<AuthenticationResult> isAuthenticated() {
        return toResult(authClient.checkAuthState());
    }

    /** Signs the player in, asking them when needed. */
    public Task<AuthenticationResult> signIn() {
        return toResult(authClient.requestAuthState());
    }

    private static Task<AuthenticationResult> toResult(tasks.Task<AuthState> state) {
        TaskCompletionSource<AuthenticationResult> source = new TaskCompletionSource<>();
        state.addOnCompleteListener(done -> {
            if (done.isSuccessful()) {
                source.setResult(new AuthenticationResult(done.getResult() == AuthState.AUTHENTICATED));
            } else {
                source.setException(done.getException());
            }
        });
        return Task.of(source.getTask());
    }
}
