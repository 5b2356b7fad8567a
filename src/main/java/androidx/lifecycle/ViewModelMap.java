package androidx.lifecycle;

import java.util.HashMap;

/** Stores view models by key. */
public final class ViewModelMap {
    public final HashMap<String, BaseViewModel> map = new HashMap<>();
}
