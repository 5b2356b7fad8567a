/*
 * Exposes the watts unit and one shared PowerFactory as constants.
 */
package units;

public final class PowerUnits {
    private PowerUnits() {}

    public static final PowerUnit WATTS = PowerUnit.WATTS;

    public static final PowerFactory FACTORY = new PowerFactory();
}
