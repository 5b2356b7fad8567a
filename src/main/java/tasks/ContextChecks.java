package tasks;

import coroutines.ContextElement;
import coroutines.ExecutionContext;

import kotlin.jvm.functions.Function2;

/** Fold operations over copyable elements, the ones that each child coroutine gets a copy of. */
public final class ContextChecks implements Function2<Object, ContextElement, Object> {
    /** An element that a child coroutine copies, or merges with its own of the same key. */
    public interface Copyable extends ContextElement {
        ContextElement copyForChild();

        ContextElement mergeForChild(ContextElement overwriting);
    }

    /** Whether the context holds a copyable element (Boolean). */
    public static final ContextChecks HAS_COPYABLE = new ContextChecks(0);

    /** The context with each copyable element replaced by its copy. */
    public static final ContextChecks COPY_ELEMENTS = new ContextChecks(1);

    public final int variant;

    private ContextChecks(int variant) {
        this.variant = variant;
    }

    @Override
    public Object invoke(Object accumulated, ContextElement element) {
        if (variant == 0) return (Boolean) accumulated || element instanceof Copyable;
        return ((ExecutionContext) accumulated).plus(element instanceof Copyable ? ((Copyable) element).copyForChild() : element);
    }
}
