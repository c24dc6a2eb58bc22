package games.sdk;

/**
 * Starts an operation when asked and returns its Task.
 */
public interface TaskFactory {
    /**
     * Each call starts the operation anew; its Task is returned as an Object.
     */
    Object create();
}
