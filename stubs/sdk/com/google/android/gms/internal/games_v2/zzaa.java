// Stand-in for a Play Games internal type (named as its callers name it): the answer to a
// successful sign-in request, with the token of this game run.
package com.google.android.gms.internal.games_v2;

public final class zzaa {
    private final String gameRunToken;

    public zzaa(String gameRunToken) {
        this.gameRunToken = gameRunToken;
    }

    public String getGameRunToken() {
        return gameRunToken;
    }
}
