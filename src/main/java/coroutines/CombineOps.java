package coroutines;

import kotlin.jvm.functions.Function2;

/** The fold operations that combine contexts. */
public final class CombineOps {
    private CombineOps() {}

    /** Adds the element to the accumulated context, replacing the element of its key. */
    public static final Function2<Object, ContextElement, Object> PLUS = (accumulated, element) -> {
        ExecutionContext rest = ((ExecutionContext) accumulated).minusKey(element.getKey());
        return rest == EmptyExecutionContext.INSTANCE ? element : new CombinedContext(rest, element);
    };
}
