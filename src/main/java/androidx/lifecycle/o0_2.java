package androidx.lifecycle;

/** Keys of the creation extras. */
public final class o0_2 {
    private o0_2() {}

    /** The key under which a view model is stored. */
    public static final Object b = new Object();
}
