// Stand-in for the Play Games v2 PlayGamesSdk: starts the games SDK of this project (games.sdk).
package com.google.android.gms.games;

import android.content.Context;

import games.sdk.PlayGamesSdkInit;

public final class PlayGamesSdk {
    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        PlayGamesSdkInit.initialize(context);
    }
}
