package units;

/** A mass in a unit. */
public final class Mass {
    public final double value;
    public final MassUnit unit;

    public Mass(double value, MassUnit unit) {
        this.value = value;
        this.unit = unit;
    }
}
