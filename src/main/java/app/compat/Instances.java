package app.compat;

public final class Instances {
    private Instances() {}

    /** A new instance through the class's no-argument constructor. */
    public static Object create(Class<?> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't create " + type.getName(), e);
        }
    }
}
