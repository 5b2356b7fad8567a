/*
 * Helpers that throw when a value that must not be null is null, or when a lateinit property is
 * read before it is set; each message names the parameter, expression or property.
 */
package compat;

import kotlin.UninitializedPropertyAccessException;

/** The null checks and the uninitialized-property error of Kotlin-compiled code. */
public final class Guards {
    private Guards() {}

    public static void checkNotNullParam(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void expression(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * Never returns normally, so a caller's path ends here.
     */
    public static void throwUninitialized(String name) {
        throw new UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }
}
