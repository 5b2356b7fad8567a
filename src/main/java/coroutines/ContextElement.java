package coroutines;

/** A context of one element, under its key. */
public interface ContextElement extends ExecutionContext {
    ContextKey getKey();
}
