package androidx.lifecycle;

import java.util.HashMap;

/** Stores view models by key. */
public final class q0_2 {
    public final HashMap<String, n0_2> a = new HashMap<>();
}
