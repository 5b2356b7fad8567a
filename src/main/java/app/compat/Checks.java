/*
 * Small helpers: equality that accepts null, and an addSuppressed that checks for
 * self-suppression.
 */
package app.compat;

public final class Checks {
    private Checks() {}

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void addSuppressed(Throwable exception, Throwable suppressed) {
        // Throwable.addSuppressed throws when given its own exception, so that case is skipped.
        if (exception != suppressed) {
            exception.addSuppressed(suppressed);
        }
    }
}
