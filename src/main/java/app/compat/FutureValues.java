package app.compat;

import java.util.concurrent.Future;

public final class FutureValues {
    private FutureValues() {}

    /** The value of a done future, waiting through interrupts. */
    public static Object getDone(Future<?> future) {
        throw new UnsupportedOperationException("TODO");
    }
}
