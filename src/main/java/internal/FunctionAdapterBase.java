package internal;

/** Base of the function references that call a method on a bound receiver. */
public abstract class FunctionAdapterBase {
    protected final Object receiver;

    protected FunctionAdapterBase(int arity, Object receiver, Class<?> owner, String name, String signature) {
        this.receiver = receiver;
    }
}
