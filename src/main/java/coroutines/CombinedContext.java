/*
 * A context kept as a left-leaning chain: left holds the earlier elements and element the newest.
 * Lookup checks the newest first, and fold runs from the leftmost element up to element.
 */
package coroutines;

import app.compat.ResourceContextUtils;

import kotlin.jvm.functions.Function2;

/** A context of two or more elements: the ones on the left, then element. */
public final class CombinedContext implements ExecutionContext {
    public final ExecutionContext left;
    public final ContextElement element;

    public CombinedContext(ExecutionContext left, ContextElement element) {
        this.left = left;
        this.element = element;
    }

    @Override
    public ContextElement get(ContextKey key) {
        ContextElement found = element.get(key);
        return found != null ? found : left.get(key);
    }

    @Override
    public Object fold(Object initial, Function2<Object, ContextElement, Object> operation) {
        return operation.invoke(left.fold(initial, operation), element);
    }

    @Override
    public ExecutionContext plus(ExecutionContext context) {
        return ResourceContextUtils.plusContext(this, context);
    }

    @Override
    public ExecutionContext minusKey(ContextKey key) {
        // The newest element has the key, so dropping it leaves exactly left.
        if (element.get(key) != null) return left;
        ExecutionContext rest = left.minusKey(key);
        // Returns this when nothing was removed, so callers can compare by identity, and a chain
        // reduced to one element becomes that element.
        return rest == left ? this : rest == EmptyExecutionContext.INSTANCE ? element : new CombinedContext(rest, element);
    }
}
