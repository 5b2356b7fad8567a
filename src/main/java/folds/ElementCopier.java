package folds;

import coroutines.ContextElement;
import coroutines.ExecutionContext;

import kotlin.jvm.functions.Function2;

import refs.ValueHolder;

import tasks.ContextChecks.Copyable;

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
        ExecutionContext result = (ExecutionContext) accumulated;
        if (!(element instanceof Copyable)) return result.plus(element);
        Copyable copyable = (Copyable) element;
        ExecutionContext leftover = (ExecutionContext) holder.value;
        ContextElement overwriting = leftover.get(element.getKey());
        if (overwriting == null) return result.plus(isNewCoroutine ? copyable.copyForChild() : element);
        holder.value = leftover.minusKey(element.getKey());
        return result.plus(copyable.mergeForChild(overwriting));
    }
}
