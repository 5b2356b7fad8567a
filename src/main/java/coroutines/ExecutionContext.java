package coroutines;

import kotlin.jvm.functions.Function2;

/** A keyed set of context elements: at most one element a key. */
public interface ExecutionContext {
    /** The element of the key, or null. */
    ContextElement get(ContextKey key);

    /** Folds the elements, left to right, into the initial value. */
    Object fold(Object initial, Function2<Object, ContextElement, Object> operation);

    /** This context with the other's elements; an element of the same key is replaced. */
    ExecutionContext plus(ExecutionContext context);

    /** This context without the element of the key. */
    ExecutionContext minusKey(ContextKey key);
}
