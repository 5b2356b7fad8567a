package app.viewmodel;

import androidx.lifecycle.n0_2;
import androidx.lifecycle.p0_2;

/** Creates the view models of its initializers. */
public final class InitializerFactory implements p0_2 {
    private final Initializer[] initializers;

    public InitializerFactory(Initializer... initializers) {
        this.initializers = initializers;
    }

    @Override
    public <T extends n0_2> T c(Class<T> modelClass, Extras extras) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public <T extends n0_2> T a(Class<T> modelClass) {
        throw new UnsupportedOperationException("TODO");
    }
}
