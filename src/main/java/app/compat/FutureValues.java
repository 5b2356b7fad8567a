/*
 * Reads a future's result without giving up on interruption, and turns its failure into an
 * unchecked exception.
 */
package app.compat;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class FutureValues {
    private FutureValues() {}

    /** The value of a done future, waiting through interrupts; a failure comes unchecked. */
    public static Object getDone(Future<?> future) {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    // The interrupt is remembered and the wait retried; the finally block restores
                    // the flag so callers still see it.
                    interrupted = true;
                } catch (ExecutionException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        } finally {
            if (interrupted) Thread.currentThread().interrupt();
        }
    }
}
