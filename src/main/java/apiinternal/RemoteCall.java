package apiinternal;

/**
 * One step run against a connected client: the client is the first argument and the
 * TaskCompletionSource to complete is the second.
 */
public interface RemoteCall {
    /**
     * Both arguments are typed Object, so a mismatch only shows when the call runs.
     */
    void accept(Object client, Object result);
}
