package dispatch;

import coroutines.ContextElement;
import coroutines.ContextKey;
import coroutines.ExecutionContext;
import coroutines.InterceptorKey;

import kotlin.jvm.functions.Function2;

/** Runs coroutines on background threads: the interceptor element of a context. */
public final class BackgroundDispatcher implements ContextElement {
    @Override
    public ContextKey getKey() {
        return InterceptorKey.INSTANCE;
    }

    @Override
    public ContextElement get(ContextKey key) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public Object fold(Object initial, Function2<Object, ContextElement, Object> operation) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public ExecutionContext plus(ExecutionContext context) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public ExecutionContext minusKey(ContextKey key) {
        throw new UnsupportedOperationException("TODO");
    }
}
