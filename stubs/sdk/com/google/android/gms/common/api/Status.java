// Stand-in for Play services' Status (the names u1, q1 and h are the ones its callers use):
// the outcome code of a call to a Play services service.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int INTERNAL_ERROR = 8;

    /** The shared success status. */
    public static final Status h = new Status(SUCCESS, null, null);

    private final int statusCode;
    private final String statusMessage;
    private final PendingIntent resolution;

    public Status(int statusCode, String statusMessage, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = resolution;
    }

    /** Whether the call succeeded. */
    public boolean u1() {
        return statusCode <= SUCCESS;
    }

    /** The screen that can resolve the failure, or null. */
    public PendingIntent q1() {
        return resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Status && ((Status) other).statusCode == statusCode
                && java.util.Objects.equals(((Status) other).statusMessage, statusMessage);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(statusCode, statusMessage);
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
    }
}
