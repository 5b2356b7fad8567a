package coroutines;

/** The key of the element that decides where a coroutine runs. */
public final class InterceptorKey implements ContextKey {
    public static final InterceptorKey INSTANCE = new InterceptorKey();

    private InterceptorKey() {}
}
