/*
 * A single element is its own one-element context: fold applies the operation once, to this
 * element, and get, plus and minusKey go to shared helpers.
 */
package coroutines;

import app.compat.PathDataUtils;

import kotlin.jvm.functions.Function2;

/** A context of one element, under its key. */
public interface ContextElement extends ExecutionContext {
    /**
     * The key under which this element is stored and replaced in a context.
     */
    ContextKey getKey();

    @Override
    default ContextElement get(ContextKey key) {
        return PathDataUtils.getElementIfKeyMatches(this, key);
    }

    @Override
    default Object fold(Object initial, Function2<Object, ContextElement, Object> operation) {
        return operation.invoke(initial, this);
    }

    @Override
    default ExecutionContext plus(ExecutionContext context) {
        return PathDataUtils.plusElement(this, context);
    }

    @Override
    default ExecutionContext minusKey(ContextKey key) {
        return PathDataUtils.minusKey(this, key);
    }
}
