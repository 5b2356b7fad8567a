/*
 * Exposes one shared EnergyFactory, created once when the class loads.
 */
package units;

public final class EnergyUnits {
    private EnergyUnits() {}

    public static final EnergyFactory FACTORY = new EnergyFactory();
}
