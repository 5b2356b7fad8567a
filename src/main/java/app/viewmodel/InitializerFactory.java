/*
 * Creates view models through their no-argument constructors, but only for classes listed in its
 * initializers; the one-argument create hands the shared empty extras to the two-argument one.
 */
package app.viewmodel;

import androidx.lifecycle.BaseViewModel;
import androidx.lifecycle.ViewModelFactory;

/** Creates the view models of its initializers. */
public final class InitializerFactory implements ViewModelFactory {
    private final Initializer[] initializers;

    public InitializerFactory(Initializer... initializers) {
        this.initializers = initializers;
    }

    @Override
    public <T extends BaseViewModel> T create(Class<T> modelClass, Extras extras) {
        for (Initializer initializer : initializers) {
            // Matching is by Class identity, so a subclass of a listed class does not match, and
            // extras never reaches the model.
            if (initializer.modelClass == modelClass) {
                try {
                    return modelClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    // This also catches a missing no-argument constructor and a constructor that
                    // throws, wrapping either with the class named.
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                }
            }
        }
        // This is reached when nothing matches, including when no initializers were given.
        throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
    }

    /** Creates with no extras. */
    @Override
    public <T extends BaseViewModel> T create(Class<T> modelClass) {
        return create(modelClass, EmptyExtras.INSTANCE);
    }
}
