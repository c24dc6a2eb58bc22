package games.sdk;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Atomic swap helper.
 */
public final class AtomicHelper {
    // Retries the swap as long as the reference still holds the expected value.
    public static boolean compareAndSetOrRetry(AtomicReference reference, Object expected, Object update) {
        // A swap that fails spuriously while the expected value is unchanged is retried; a
        // different value ends the loop with false.
        do {
            if (reference.compareAndSet(expected, update)) {
                return true;
            }
        } while(reference.get() == expected);

        return false;
    }
}
