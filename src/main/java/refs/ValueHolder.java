package refs;

/** A value that a lambda may change. */
public final class ValueHolder {
    public Object value;
}
