package app.viewmodel;

/** Extras that start as a copy of others. */
public final class MutableExtras extends Extras {
    public MutableExtras(Extras initial) {
        map.putAll(initial.map);
    }
}
