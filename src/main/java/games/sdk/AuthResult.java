/*
 * Immutable pairing of a Status with an optional game-run token. The two factories keep the pair
 * consistent: failure refuses a status whose u1() is true and stores no token, while success
 * always pairs the token with Status.h. Equality, hashing and the string form all use both fields,
 * so two results match only when the status and the token both match.
 */
package games.sdk;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;

import common.Objects;
import common.Preconditions;

final class AuthResult {
    private final Status status;
    private final String gameRunToken;

    private AuthResult(Status status, String gameRunToken) {
        this.status = status;
        this.gameRunToken = gameRunToken;
    }

    /**
     * checkArgument rejects any status whose u1() is true, so a failure can never report success
     * through isSuccess.
     */
    public static AuthResult failure(Status status) {
        Preconditions.checkArgument(!status.u1());
        return new AuthResult(status, (String) null);
    }

    /**
     * The token is stored as given, null included.
     */
    public static AuthResult success(String gameRunToken) {
        return new AuthResult(Status.h, gameRunToken);
    }

    public final PendingIntent getResolutionIntent() {
        return this.status.q1();
    }

    public final String getGameRunToken() {
        return this.gameRunToken;
    }

    public final boolean isSuccess() {
        return this.status.u1();
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AuthResult)) {
            return false;
        } else {
            AuthResult result = (AuthResult) other;
            return Objects.equal(this.status, result.status) && Objects.equal(this.gameRunToken, result.gameRunToken);
        }
    }

    public final int hashCode() {
        return Objects.hashCode(new Object[]{this.status, this.gameRunToken});
    }

    public final String toString() {
        return Objects.toStringHelper(this).add("status", this.status).add("gameRunToken", this.gameRunToken).toString();
    }
}
