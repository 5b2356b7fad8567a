package tasks;

import coroutines.ExecutionContext;

/** Where coroutines are started: its context. */
public interface Scope {
    ExecutionContext getContext();
}
