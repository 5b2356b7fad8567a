package app.compat;

import coroutines.ExecutionContext;

public final class CoroutineFailures {
    private CoroutineFailures() {}

    /** Hands a coroutine's uncaught exception to the current thread's uncaught-exception handler. */
    public static void report(ExecutionContext context, Throwable exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
