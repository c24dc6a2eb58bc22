/*
 * Static checks that throw at once: a false argument gives IllegalArgumentException, a false state
 * gives IllegalStateException with the message as its text, and a null reference gives
 * NullPointerException.
 */
package common;

/**
 * Argument and state checks that throw at once.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        // Returns the same reference so the check can sit inline.
        return reference;
    }
}
