package app.viewmodel;

/** A view model class that InitializerFactory can create. */
public final class Initializer {
    public final Class<?> modelClass;

    public Initializer(Class<?> modelClass) {
        this.modelClass = modelClass;
    }
}
