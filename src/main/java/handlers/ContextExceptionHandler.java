package handlers;

import coroutines.ExecutionContext;

import tasks.ExceptionHandler;

/** Handles a coroutine's uncaught exception. */
public interface ContextExceptionHandler extends ExceptionHandler {
    void handle(ExecutionContext context, Throwable exception);
}
