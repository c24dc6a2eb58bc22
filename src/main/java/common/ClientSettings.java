package common;

/**
 * What a client is built for: the package of the app it serves.
 */
public final class ClientSettings {
    /**
     * Set once in the constructor. A null value is not checked.
     */
    public final String packageName;

    public ClientSettings(String packageName) {
        this.packageName = packageName;
    }
}
