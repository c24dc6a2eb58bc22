package games.sdk;

/**
 * Token type of ClientOptions' constructor: only this package can name it.
 */
final class OptionsAccess {
    /**
     * Private: no instance is made; only the type is used.
     */
    private OptionsAccess() {
    }
}
