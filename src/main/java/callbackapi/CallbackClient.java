package callbackapi;

/**
 * A client role with no calls of its own.
 */
public interface CallbackClient {
}
