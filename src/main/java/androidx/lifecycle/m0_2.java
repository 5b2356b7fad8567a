package androidx.lifecycle;

/** The view model that holds an owner's saved-state handles. */
public final class m0_2 extends n0_2 {
}
