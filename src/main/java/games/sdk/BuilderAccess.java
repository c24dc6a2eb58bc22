package games.sdk;

/**
 * Token type of ClientConfigBuilder's constructor: only this package can name it.
 */
final class BuilderAccess {
    /**
     * Private: no instance is made; only the type is used.
     */
    private BuilderAccess() {
    }
}
