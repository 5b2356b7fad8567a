/*
 * Energy units, each storing how many calories one unit equals.
 */
package units;

public enum EnergyUnit {
    CALORIES(1.0),
    KILOCALORIES(1000.0);

    public final double calories;

    EnergyUnit(double calories) {
        this.calories = calories;
    }
}
