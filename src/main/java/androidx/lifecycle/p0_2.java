package androidx.lifecycle;

import app.viewmodel.Extras;

/** Creates view models. */
public interface p0_2 {
    <T extends n0_2> T c(Class<T> modelClass, Extras extras);

    <T extends n0_2> T a(Class<T> modelClass);
}
