package secondarylistenerapi;

/**
 * A client role with no calls of its own.
 */
public interface SecondaryListenerClient {
}
