package folds;

import coroutines.ContextElement;

import kotlin.jvm.functions.Function2;

import refs.ValueHolder;

/**
 * Folds a context into a child's: each copyable element is copied, or merged with the element of
 * the same key in the holder's context, which then loses that element.
 */
public final class ElementCopier implements Function2<Object, ContextElement, Object> {
    public final ValueHolder holder;
    public final boolean isNewCoroutine;

    public ElementCopier(ValueHolder holder, boolean isNewCoroutine, int arity) {
        this.holder = holder;
        this.isNewCoroutine = isNewCoroutine;
    }

    @Override
    public Object invoke(Object accumulated, ContextElement element) {
        throw new UnsupportedOperationException("TODO");
    }
}
