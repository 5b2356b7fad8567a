package androidx.lifecycle;

/** Keys of the creation extras. */
public final class ExtrasKeys {
    private ExtrasKeys() {}

    /** The key under which a view model is stored. */
    public static final Object VIEW_MODEL_KEY = new Object();
}
