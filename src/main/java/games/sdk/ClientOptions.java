/*
 * Value object holding the protocol version and package name. It is compared on both fields, so
 * equal settings give equal options. Instances are built through builder, which returns a new
 * ClientConfigBuilder on each call.
 */
package games.sdk;

import api.Api;
import common.Objects;

public final class ClientOptions implements Api.ApiOptions {
    public final int protocolVersion;
    public final String packageName;

    ClientOptions(int protocolVersion, String packageName, OptionsAccess access) {
        this.protocolVersion = protocolVersion;
        this.packageName = packageName;
    }

    public static ClientConfigBuilder builder() {
        return new ClientConfigBuilder(null);
    }

    public final boolean equals(Object other) {
        // A null argument or one of another type is never equal, so only the field comparison
        // below decides a match.
        if (other == null)
            return false;

        if (other == this)
            return true;

        if (!(other instanceof ClientOptions))
            return false;

        ClientOptions options = (ClientOptions) other;

        return this.protocolVersion == options.protocolVersion
                && Objects.equal(this.packageName, options.packageName);
    }

    /**
     * Hashes the same two fields that equals compares, so equal options share a hash code.
     */
    public final int hashCode() {
        return Objects.hashCode(this.protocolVersion, this.packageName);
    }
}
