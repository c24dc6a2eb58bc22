/*
 * Builder for ClientOptions that starts with protocol version 9 and a null package name. build can
 * be called more than once, and each call creates a new options object.
 */
package games.sdk;

public final class ClientConfigBuilder {
    private int protocolVersion = 9;
    private String packageName;

    ClientConfigBuilder(BuilderAccess access) {
    }

    // The requested version is ignored; 9 is always used.
    public final ClientConfigBuilder setProtocolVersion(int version) {
        this.protocolVersion = 9;
        return this;
    }

    public final ClientConfigBuilder setPackageName(String name) {
        this.packageName = name;
        return this;
    }

    public final ClientOptions build() {
        return new ClientOptions(this.protocolVersion, this.packageName, null);
    }
}
