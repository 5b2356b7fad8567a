/*
 * The identity of context combination: lookups find nothing, folds return the initial value
 * unchanged, and plus yields the other context.
 */
package coroutines;

import kotlin.jvm.functions.Function2;

/** The context without elements. */
public final class EmptyExecutionContext implements ExecutionContext {
    /**
     * The only instance; combined contexts compare against it by identity.
     */
    public static final EmptyExecutionContext INSTANCE = new EmptyExecutionContext();

    private EmptyExecutionContext() {}

    @Override
    public ContextElement get(ContextKey key) {
        return null;
    }

    @Override
    public Object fold(Object initial, Function2<Object, ContextElement, Object> operation) {
        return initial;
    }

    @Override
    public ExecutionContext plus(ExecutionContext context) {
        return context;
    }

    @Override
    public ExecutionContext minusKey(ContextKey key) {
        return this;
    }
}
