// Stand-in for a Play Games internal type (named as its callers name it): a sign-in request,
// interactive when the player may be asked to sign in.
package com.google.android.gms.internal.games_v2;

public final class zzy {
    public final boolean interactive;

    public zzy(boolean interactive) {
        this.interactive = interactive;
    }
}
