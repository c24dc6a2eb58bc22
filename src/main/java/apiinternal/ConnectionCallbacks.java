package apiinternal;

/**
 * Hears that a client has connected to its service.
 */
public interface ConnectionCallbacks {
    /**
     * ApiClient only logs here and does not wait for this before running calls.
     */
    void onConnected();
}
