package app.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

/** Creation extras of a view model, by key. */
public abstract class Extras {
    public final Map<Object, Object> map = new LinkedHashMap<>();
}
