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
        for (Initializer initializer : initializers) {
            if (initializer.modelClass == modelClass) {
                try {
                    return modelClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                }
            }
        }
        throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
    }

    /** Creates with no extras. */
    @Override
    public <T extends n0_2> T a(Class<T> modelClass) {
        return c(modelClass, EmptyExtras.INSTANCE);
    }
}
