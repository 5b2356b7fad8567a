package tasks;

import coroutines.ContextKey;

public final class ExceptionHandlerKeys {
    private ExceptionHandlerKeys() {}

    /** The key of the ExceptionHandler. */
    public static final ContextKey KEY = new ContextKey() {};
}
