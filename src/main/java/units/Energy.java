package units;

/** An amount of energy in a unit. */
public final class Energy {
    public final double value;
    public final EnergyUnit unit;

    public Energy(double value, EnergyUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public double getInKilocalories() {
        return value * unit.calories / EnergyUnit.KILOCALORIES.calories;
    }
}
