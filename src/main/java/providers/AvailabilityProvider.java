package providers;

import kotlin.jvm.functions.Function0;

/** A lazy value: the supplier runs once, on the first get(). */
public final class AvailabilityProvider {
    private Function0<?> supplier;
    private Object value;

    public AvailabilityProvider(Function0<?> supplier) {
        this.supplier = supplier;
    }

    public synchronized Object get() {
        if (supplier != null) {
            value = supplier.invoke();
            supplier = null;
        }
        return value;
    }
}
