/*
 * Static helpers for null-safe equality and hashing, plus a builder that records name=value pairs
 * in call order and prints them after the instance's simple class name.
 */
package common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Null-safe equality and hashing, and a toString builder.
 */
public final class Objects {
    private Objects() {
    }

    public static boolean equal(Object a, Object b) {
        // Identical references, two nulls included, are equal, and a null a never has equals
        // called on it.
        return a == b || (a != null && a.equals(b));
    }

    public static int hashCode(Object... values) {
        return Arrays.hashCode(values);
    }

    public static ToStringHelper toStringHelper(Object instance) {
        return new ToStringHelper(instance);
    }

    /**
     * Builds "SimpleName{name=value, ...}".
     */
    public static final class ToStringHelper {
        private final Object instance;
        private final List<String> fields = new ArrayList<>();

        ToStringHelper(Object instance) {
            this.instance = instance;
        }

        public ToStringHelper add(String name, Object value) {
            fields.add(name + "=" + value);
            return this;
        }

        @Override
        public String toString() {
            // Example: for a Point, add("x", 1).add("y", null) gives "Point{x=1, y=null}".
            return instance.getClass().getSimpleName() + "{" + String.join(", ", fields) + "}";
        }
    }
}
