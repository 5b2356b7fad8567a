package dispatch;

import coroutines.ContextElement;
import coroutines.ContextKey;
import coroutines.InterceptorKey;

/** Runs coroutines on background threads: the interceptor element of a context. */
public final class BackgroundDispatcher implements ContextElement {
    @Override
    public ContextKey getKey() {
        return InterceptorKey.INSTANCE;
    }
}
