// Stand-in for Play services' task API call (named as its callers name it: a() makes a builder,
// b() sets the remote step, e() the method key, a() builds): one remote step and its method key.
package com.google.android.gms.common.api.internal;

import apiinternal.RemoteCall;

public final class c_2 {
    private final RemoteCall remoteCall;
    private final int methodKey;

    private c_2(RemoteCall remoteCall, int methodKey) {
        this.remoteCall = remoteCall;
        this.methodKey = methodKey;
    }

    public static Builder a() {
        return new Builder();
    }

    public RemoteCall getRemoteCall() {
        return remoteCall;
    }

    public int getMethodKey() {
        return methodKey;
    }

    public static final class Builder {
        private RemoteCall remoteCall;
        private int methodKey;

        Builder() {
        }

        public Builder b(RemoteCall remoteCall) {
            this.remoteCall = remoteCall;
            return this;
        }

        public Builder e(int methodKey) {
            this.methodKey = methodKey;
            return this;
        }

        public c_2 a() {
            if (remoteCall == null) {
                throw new IllegalArgumentException("execute parameter required");
            }
            return new c_2(remoteCall, methodKey);
        }
    }
}
