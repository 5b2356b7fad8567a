package tasks;

import coroutines.ContextKey;

public final class UndispatchedKeys {
    private UndispatchedKeys() {}

    /** Marks a context of a coroutine that runs undispatched. */
    public static final ContextKey MARKER = new ContextKey() {};
}
