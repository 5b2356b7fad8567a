/*
 * Builds Energy values in calories or kilocalories, keeping the given number unchanged.
 */
package units;

/** Makes Energy values. */
public final class EnergyFactory {
    public Energy ofCalories(double calories) {
        return new Energy(calories, EnergyUnit.CALORIES);
    }

    public Energy ofKilocalories(double kilocalories) {
        return new Energy(kilocalories, EnergyUnit.KILOCALORIES);
    }
}
