package units;

/** Makes Energy values. */
public final class EnergyFactory {
    /** The energy of the given kilocalories. */
    public static Energy fromValue(int kilocalories) {
        return EnergyUnits.FACTORY.ofKilocalories(kilocalories);
    }

    public Energy ofCalories(double calories) {
        return new Energy(calories, EnergyUnit.CALORIES);
    }

    public Energy ofKilocalories(double kilocalories) {
        return new Energy(kilocalories, EnergyUnit.KILOCALORIES);
    }
}
