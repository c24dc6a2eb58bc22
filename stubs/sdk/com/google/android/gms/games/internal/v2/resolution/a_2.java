// Stand-in for a Play Games internal type (named as its callers name it): the helper that would
// show a resolution screen for a failed sign-in. Sign-in here never needs one.
package com.google.android.gms.games.internal.v2.resolution;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }
}
