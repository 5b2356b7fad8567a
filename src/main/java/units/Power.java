package units;

/** A power in a unit. */
public final class Power {
    public final double value;
    public final PowerUnit unit;

    public Power(double value, PowerUnit unit) {
        this.value = value;
        this.unit = unit;
    }
}
